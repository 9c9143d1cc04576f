// Stand-in for ksoap2's HttpTransportSE (not served here): posts the envelope's outgoing SoapObject
// as a SOAP 1.1 request to the URL and parses the answer's body into envelope.bodyIn. A SOAP fault
// or an unreadable answer throws IOException.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * The envelope's version and dotNet flag go unread here; ksoap2 picks the envelope namespace
	 * from the version and lets dotNet change how the request is written.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapObject out = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>");
		xml.append('<').append(out.getName()).append(" xmlns=\"").append(out.getNamespace()).append("\">");
		for (int i = 0; i < out.getPropertyCount(); i++) {
			String key = out.getPropertyName(i);
			xml.append('<').append(key).append('>').append(escape(String.valueOf(out.getProperty(i))))
					.append("</").append(key).append('>');
		}
		xml.append("</").append(out.getName()).append("></soap:Body></soap:Envelope>");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream os = conn.getOutputStream();
		os.write(xml.toString().getBytes("UTF-8"));
		os.close();
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in == null)
			throw new IOException("HTTP " + conn.getResponseCode());
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			Element body = firstChild(root);
			while (body != null && !"Body".equals(body.getLocalName()))
				body = nextSibling(body);
			Element answer = body == null ? null : firstChild(body);
			if (answer == null)
				throw new IOException("no SOAP body in the answer");
			if ("Fault".equals(answer.getLocalName()))
				throw new IOException("SOAP fault: " + answer.getTextContent().trim());
			envelope.bodyIn = read(answer);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.toString());
		} finally {
			in.close();
		}
	}

	/**
	 * A leaf element comes back as its text, a plain String, where ksoap2 gives a SoapPrimitive.
	 */
	private static Object read(Element element) {
		if (firstChild(element) == null)
			return element.getTextContent();
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element child = firstChild(element); child != null; child = nextSibling(child))
			object.addProperty(child.getLocalName(), read(child));
		return object;
	}

	private static Element firstChild(Node node) {
		Node child = node.getFirstChild();
		while (child != null && !(child instanceof Element))
			child = child.getNextSibling();
		return (Element) child;
	}

	private static Element nextSibling(Node node) {
		Node next = node.getNextSibling();
		while (next != null && !(next instanceof Element))
			next = next.getNextSibling();
		return (Element) next;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
