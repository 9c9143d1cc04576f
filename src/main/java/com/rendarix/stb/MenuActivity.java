/*
 * Drives a full-screen, remote-control menu with four tabs (channels, schedule, about, info) above
 * their content panels. Every D-pad key goes through onKeyDown, which branches first on the focus
 * state held in iskeymenu and then moves one of the index fields and repaints the old and new
 * highlighted views. The channel tab is a 32-slot logo grid showing four rows at a time; OK on a
 * logo writes its channel id into Conf and opens PlayerActivity. The schedule tab has a sliding
 * strip of seven channel logos; OK on one runs getAPIEPG, which fetches or reuses a programme list
 * in Conf.listEPG and fills a twelve-row list that Up and Down scroll. The get* lookup helpers
 * turn numeric slots into layout views, so all navigation works on plain indexes.
 */
package com.rendarix.stb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Navigation state lives in fields rather than in Android view focus, so each index field and the
 * view drawn as highlighted must always be changed together; a handler that moves an index without
 * repainting leaves a stale highlight.
 */
public class MenuActivity extends Activity {
    private int index_keymenu = 0; // 0: channel, 1: schedule, 2: about, 3: info
    private int iskeymenu = CASE_MENU;// 0 menu, 1 channel logo, 2 schedule logo,
                              // 3 schedule programme, 4 schedule left logo
    private int index_keylogo = 0;
    /**
     * Selected slot in the schedule logo strip, from 0 to totalChannel - 1; it also indexes
     * Conf.collectItem when OK opens the EPG or plays that channel.
     */
    private int index_sche_logo = 0;
    /**
     * Index into _currentepg of the highlighted programme: row schedu_current_select shows entry
     * index_sche_pro, so row 0 shows index_sche_pro - schedu_current_select; Right from the left
     * logo and the scroll refills both rely on that offset.
     */
    private int index_sche_pro = 0;
    /**
     * The four tab panels; the handlers keep exactly one of them visible, the one matching
     * index_keymenu.
     */
    private LinearLayout vchannelGroup = null;
    private LinearLayout vscheduleGroup = null;
    private LinearLayout vaboutGroup = null;
    private LinearLayout vinforGroup = null;
    /**
     * Grid view currently drawn with the custom_image1 background; null whenever focus is outside
     * the grid, and each move first restores custom_image on it before pointing it at the next
     * slot.
     */
    private ImageView imgcurrent_logo = null;
    /**
     * Highlighted slot of the schedule strip; highlighted means padding 2 with
     * color_icon_selected, and it is restored to padding 5 with a transparent background before it
     * moves.
     */
    private ImageView imgcurrent_schelogo = null;
    /**
     * Number of channels shown, taken from Conf.collectItem in onCreate and capped at 32 because
     * only 32 grid slots and 32 strip slots exist.
     */
    private int totalChannel = 0;
    /**
     * Large logo next to the programme list; it carries custom_image1 while focus is on it
     * (CASE_SCHEDU_IMG). Back may set it to null, which is why several handlers look it up again
     * before use.
     */
    private ImageView imgLogoLeft = null;
    /**
     * Size of _currentepg, set in onPostExecute; it bounds how far Down can move or scroll in the
     * programme list.
     */
    private int countSchedule = 0;
    /**
     * The highlighted programme row and its two text views; every move restores these to the
     * unselected colours before they are reassigned, and the null checks cover the first move
     * after start-up.
     */
    private LinearLayout vcurrent_linear_item = null;
    private TextView vcurrent_text_item1 = null;
    private TextView vcurrent_text_item2 = null;
    /**
     * Visible row, 0 to 11, that carries the programme highlight.
     */
    private int schedu_current_select = 0;
    /**
     * Programme array of the channel loaded last; null when the cached entry holds no schedule.
     * fillView reads it without checks.
     */
    private JsonArray _currentepg = null;
    /**
     * Index of the first programme that is running or still to come today; -1 when there is none,
     * which makes Up and Down in the list do nothing. Scrolling up never goes above this index.
     */
    private int _firstitem = 0;
    /**
     * Loading spinner; looked up in onPreExecute and hidden at the end of onPostExecute.
     */
    ProgressBar proSchedule = null;
    /**
     * These mirror the iskeymenu states in its field comment.
     */
    private static final int CASE_MENU = 0;
    /**
     * Down or OK on the channel tab enters CASE_LOGO and on the schedule tab CASE_SCHEDU_LOGO; OK
     * on a strip logo moves to CASE_SCHEDU_IMG and Right from there to CASE_SCHEDU_PRO, Left walks
     * back one step at a time, and Up or Back return to CASE_MENU.
     */
    private static final int CASE_LOGO = 1;
    private static final int CASE_SCHEDU_LOGO = 2;
    private static final int CASE_SCHEDU_PRO = 3;
    private static final int CASE_SCHEDU_IMG = 4;

    /**
     * Builds the screen once: window setup, initial focus on the channel tab, logo downloads for
     * every shown channel into both the grid and the strip, and the first visibility layout of the
     * grid and panels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature has to run before setContentView, or Android throws, which is why
        // both window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_menu);
        // Starts with the channel tab selected, focus on the tab row and every index at its first
        // slot.
        index_keymenu = 0;
        iskeymenu = CASE_MENU;
        index_keylogo = 0;
        index_sche_logo = 0;
        index_sche_pro = 0;
        countSchedule = 0;
        // Channels past 32 have no view to land in; for example 40 channels give totalChannel 32
        // and channels 32-39 are never shown.
        totalChannel = Conf.collectItem.size();

        if (totalChannel > 32) {
            totalChannel = 32;
        }
        vchannelGroup = (LinearLayout) findViewById(R.id.channelGroup);
        vscheduleGroup = (LinearLayout) findViewById(R.id.scheduleGroup);
        vaboutGroup = (LinearLayout) findViewById(R.id.aboutGroup);
        vinforGroup = (LinearLayout) findViewById(R.id.inforGroup);
        // Slot i of the grid and slot i of the strip show the same channel, so grid and strip
        // indexes both map straight to Conf.collectItem. The tag stores item[0], which OK on a
        // grid slot reads back as the channel id, while item[1] names the logo file.
        for (int i = 0; i < totalChannel; i++) {
            String[] item = Conf.collectItem.get(i);
            ImageView imageView = getImageView(i);
            imageView.setTag(item[0]);
            ImageDownloader imgDownload = new ImageDownloader();
            imgDownload.download(
                    "http://ims.tvprovider.example/upload/images/channels/logoes/"
                            + item[1], imageView);
            ImageView _prog = getImageschedule(i);
            imgDownload.download(
                    "http://ims.tvprovider.example/upload/images/channels/logoes/"
                            + item[1], _prog);
        }
        // Rows 5-8 of the channel grid stay hidden until the selection scrolls past row 4
        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr5);
        lnOff.setVisibility(View.GONE);
        LinearLayout lnOff2 = (LinearLayout) findViewById(R.id.lnr6);
        lnOff2.setVisibility(View.GONE);
        LinearLayout lnOff3 = (LinearLayout) findViewById(R.id.lnr7);
        lnOff3.setVisibility(View.GONE);
        LinearLayout lnOff4 = (LinearLayout) findViewById(R.id.lnr8);
        lnOff4.setVisibility(View.GONE);
        // Slots after the last channel stay visible with a transparent background, keeping the
        // four-column layout; with 10 channels, slots 10-31 are blank and Right or Down never
        // reach them because the handlers stop at totalChannel.
        for (int i = totalChannel; i < 32; i++) {
            ImageView imageView = getImageView(i);
            imageView.setBackgroundColor(0x00000000);
            imageView.setVisibility(View.VISIBLE);
        }
        // The left logo shows a default image until OK on a strip logo downloads the chosen
        // channel's one.
        imgLogoLeft = (ImageView) findViewById(R.id.imgLogoLeft);
        imgLogoLeft.setImageResource(R.drawable.default_logo);
        // The date label is refreshed again each time OK on a strip logo requests an EPG.
        TextView _txtdate=(TextView) findViewById(R.id.txtschedudate);
        _txtdate.setText(Clstimezone.getCurrentDate());
        // Until a schedule has loaded, row 0 carries this hint and the other eleven rows are
        // empty.
        setEmptyEPG("Press Enter/OK channel to show EPG");
        vchannelGroup.setVisibility(View.VISIBLE);
        vscheduleGroup.setVisibility(View.GONE);
        vaboutGroup.setVisibility(View.GONE);
        vinforGroup.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-up events skip the focus state machine and get the default handling only, so each
        // press moves the selection once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return super.onKeyDown(keyCode, event);
        }
        // Each key case branches on iskeymenu; cases that do not return early fall through to
        // super.onKeyDown at the end.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                switch (iskeymenu) {
                    case CASE_MENU:
                        // Right cycles the tabs 0 → 1 → 2 → 3 and stops at 3, where only the tab
                        // labels are repainted.
                        if (index_keymenu == 0) {
                            index_keymenu = 1;
                            vchannelGroup.setVisibility(View.GONE);
                            // Entering the schedule tab resets the strip window to slots 0-6, the
                            // same window the Down and OK handlers rebuild.
                            for (int i = 0; i < totalChannel; i++) {
                                ImageView _pro = getImageschedule(i);
                                if (i < 7)
                                    _pro.setVisibility(View.VISIBLE);
                                else
                                    _pro.setVisibility(View.GONE);
                            }
                            vscheduleGroup.setVisibility(View.VISIBLE);
                            vaboutGroup.setVisibility(View.GONE);
                            vinforGroup.setVisibility(View.GONE);
                        } else if (index_keymenu == 1) {
                            index_keymenu = 2;
                            vchannelGroup.setVisibility(View.GONE);
                            vscheduleGroup.setVisibility(View.GONE);
                            vaboutGroup.setVisibility(View.VISIBLE);
                            vinforGroup.setVisibility(View.GONE);
                        } else if (index_keymenu == 2) {
                            index_keymenu = 3;

                            vchannelGroup.setVisibility(View.GONE);
                            vscheduleGroup.setVisibility(View.GONE);
                            vaboutGroup.setVisibility(View.GONE);
                            vinforGroup.setVisibility(View.VISIBLE);
                            
                            // The info labels are rewritten from Conf each time the info tab is
                            // entered.
                            TextView txt1=(TextView)findViewById(R.id.txtinfor4);
                            txt1.setText("Mac address : " + Conf.MAC_ADDRESS);
                            
                            TextView txt2=(TextView)findViewById(R.id.txtinfor5);
                            txt2.setText("Seri Number : " + Conf.UUID_AUTHEN);
                            TextView txt3=(TextView)findViewById(R.id.txtinfor6);
                            txt3.setText("Version : " + Conf.VERSION_NAME);
                        }
                        // Lights the label of the newly selected tab and dims the others.
                        resetMenu(index_keymenu);
                        break;
                    case CASE_LOGO: {
                        if (imgcurrent_logo != null) {
                            // With 16 channels or fewer all of them fit in rows 1-4, so Right
                            // moves along the slots with no row swapping and stops at the last
                            // channel.
                            if (totalChannel <= 16) {
                                if (index_keylogo != (totalChannel - 1)) {
                                    imgcurrent_logo
                                            .setBackground(getResources()
                                                    .getDrawable(
                                                            R.drawable.custom_image));
                                    index_keylogo = index_keylogo + 1;
                                    imgcurrent_logo = null;
                                    imgcurrent_logo = getImageView(index_keylogo);
                                    imgcurrent_logo
                                            .setBackground(getResources()
                                                    .getDrawable(
                                                            R.drawable.custom_image1));

                                }
                            } else {
                                // With more than 16 channels only four rows show; moving right
                                // lands in a new lower row only at its first column, so the swaps
                                // trigger at 16, 20, 24 and 28. For example 15 → 16 hides row 1
                                // and shows row 5, leaving rows 2-5 on screen.
                                if (index_keylogo != (totalChannel - 1)) {
                                    index_keylogo = index_keylogo + 1;
                                    if (index_keylogo == 16) {
                                        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr1);
                                        lnOff.setVisibility(View.GONE);
                                        LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr5);
                                        lnOn.setVisibility(View.VISIBLE);
                                    } else if (index_keylogo == 20) {
                                        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr2);
                                        lnOff.setVisibility(View.GONE);
                                        LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr6);
                                        lnOn.setVisibility(View.VISIBLE);
                                    } else if (index_keylogo == 24) {
                                        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr3);
                                        lnOff.setVisibility(View.GONE);
                                        LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr7);
                                        lnOn.setVisibility(View.VISIBLE);
                                    } else if (index_keylogo == 28) {
                                        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr4);
                                        lnOff.setVisibility(View.GONE);
                                        LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr8);
                                        lnOn.setVisibility(View.VISIBLE);
                                    }
                                    // imgcurrent_logo still refers to the previous slot here, so
                                    // the old highlight is cleared even though the index has
                                    // already advanced.
                                    imgcurrent_logo
                                            .setBackground(getResources()
                                                    .getDrawable(
                                                            R.drawable.custom_image));
                                    imgcurrent_logo = null;

                                    imgcurrent_logo = getImageView(index_keylogo);
                                    imgcurrent_logo
                                            .setBackground(getResources()
                                                    .getDrawable(
                                                            R.drawable.custom_image1));

                                }
                            }
                        }
                    }
                        break;
                    case CASE_SCHEDU_LOGO:
                        // The strip only moves while another channel exists to the right.
                        if (index_sche_logo < (totalChannel - 1)) {
                            // Slots 0-6 form the first window, so from slots 0 to 5 the highlight
                            // moves inside it without scrolling.
                            if (index_sche_logo < 6) {
                                if (imgcurrent_schelogo != null) {
                                    imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                                    imgcurrent_schelogo.setBackgroundColor(0);
                                    index_sche_logo = index_sche_logo + 1;
                                    imgcurrent_schelogo = getImageschedule(index_sche_logo);
                                    imgcurrent_schelogo.setBackgroundColor(getResources()
                                            .getColor(R.color.color_icon_selected));
                                    imgcurrent_schelogo.setPadding(2, 2, 2, 2);
                                }
                            } else {
                                // From slot 6 on, each step slides the seven-slot window right by
                                // one: slot index - 6 is hidden and the new slot shown. For
                                // example 6 → 7 hides slot 0, leaving slots 1-7 visible.
                                int _sbegin = index_sche_logo - 6;
                                ImageView _hide = getImageschedule(_sbegin);
                                _hide.setVisibility(View.GONE);
                                if (imgcurrent_schelogo != null) {
                                    imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                                    imgcurrent_schelogo.setBackgroundColor(0);
                                }
                                index_sche_logo = index_sche_logo + 1;
                                imgcurrent_schelogo = getImageschedule(index_sche_logo);
                                imgcurrent_schelogo.setVisibility(View.VISIBLE);
                                imgcurrent_schelogo.setBackgroundColor(getResources()
                                        .getColor(R.color.color_icon_selected));
                                imgcurrent_schelogo.setPadding(2, 2, 2, 2);
                            }
                        }
                        break;
                    case CASE_SCHEDU_IMG:
                        // Right from the left logo moves focus into the programme list.
                        iskeymenu = CASE_SCHEDU_PRO;
                        if (imgLogoLeft == null)
                            imgLogoLeft = (ImageView) findViewById(R.id.imgLogoLeft);
                        imgLogoLeft.setBackground(getResources().getDrawable(R.drawable.custom_image));
                        // keep the programme index in step with the first visible row
                        index_sche_pro = index_sche_pro - schedu_current_select;
                        // For example, leaving the list with row 4 highlighted on programme 9 and
                        // coming back gives index_sche_pro 5 with row 0 highlighted, which is
                        // programme 5 if the rows were not refilled since.
                        schedu_current_select = 0;
                        vcurrent_linear_item = getListItem(0);
                        vcurrent_linear_item.setBackgroundColor(getResources().getColor(R.color.white_color));
                        vcurrent_linear_item.setPadding(5, 5, 5, 5);
                        vcurrent_text_item1 = getTextItem(0);
                        vcurrent_text_item1.setTextColor(getResources().getColor(R.color.cell_selected));
                        vcurrent_text_item2 = getTextItemC2(0);
                        vcurrent_text_item2.setTextColor(getResources().getColor(R.color.cell_selected));
                        break;

                    default:
                        break;
                }
            }
                break;
            // Left mirrors Right for each focus state and, from the list, walks focus back out
            // towards the strip.
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                switch (iskeymenu) {
                    case CASE_MENU:
                        // Left moves the tab selection 3 → 2 → 1 → 0 and stops at 0.
                        if (index_keymenu == 3) {
                            index_keymenu = 2;
                            vchannelGroup.setVisibility(View.GONE);
                            vscheduleGroup.setVisibility(View.GONE);
                            vaboutGroup.setVisibility(View.VISIBLE);
                            vinforGroup.setVisibility(View.GONE);
                        } else if (index_keymenu == 2) {
                            index_keymenu = 1;
                            vchannelGroup.setVisibility(View.GONE);
                            vscheduleGroup.setVisibility(View.VISIBLE);
                            vaboutGroup.setVisibility(View.GONE);
                            vinforGroup.setVisibility(View.GONE);
                        } else if (index_keymenu == 1) {
                            index_keymenu = 0;
                            vchannelGroup.setVisibility(View.VISIBLE);
                            vscheduleGroup.setVisibility(View.GONE);
                            vaboutGroup.setVisibility(View.GONE);
                            vinforGroup.setVisibility(View.GONE);
                        }
                        resetMenu(index_keymenu);
                        break;
                    case CASE_LOGO: {
                        if (imgcurrent_logo != null) {
                            // Left stops at slot 0, so the grid never wraps.
                            if (index_keylogo != 0) {
                                imgcurrent_logo.setBackground(getResources().getDrawable(
                                        R.drawable.custom_image));
                                // With 16 channels or fewer there are no hidden rows to swap.
                                if (totalChannel <= 16) {
                                    index_keylogo = index_keylogo - 1;
                                    imgcurrent_logo = null;
                                    imgcurrent_logo = getImageView(index_keylogo);
                                    imgcurrent_logo.setBackground(getResources().getDrawable(
                                            R.drawable.custom_image1));
                                } else {
                                    // With more than 16 channels, reaching 15, 11, 7 or 3 shows
                                    // row 4, 3, 2 or 1 and hides row 8, 7, 6 or 5 respectively.
                                    // For example 16 → 15 shows row 4 and hides row 8.
                                    index_keylogo = index_keylogo - 1;
                                    if (index_keylogo == 15) {
                                        LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr4);
                                        lnOn.setVisibility(View.VISIBLE);
                                        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr8);
                                        lnOff.setVisibility(View.GONE);
                                    } else if (index_keylogo == 11) {
                                        LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr3);
                                        lnOn.setVisibility(View.VISIBLE);
                                        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr7);
                                        lnOff.setVisibility(View.GONE);
                                    } else if (index_keylogo == 7) {
                                        LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr2);
                                        lnOn.setVisibility(View.VISIBLE);
                                        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr6);
                                        lnOff.setVisibility(View.GONE);
                                    } else if (index_keylogo == 3) {
                                        LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr1);
                                        lnOn.setVisibility(View.VISIBLE);
                                        LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr5);
                                        lnOff.setVisibility(View.GONE);
                                    }
                                    imgcurrent_logo = null;
                                    imgcurrent_logo = getImageView(index_keylogo);
                                    imgcurrent_logo.setBackground(getResources().getDrawable(
                                            R.drawable.custom_image1));
                                }
                            }
                        }

                    }
                        break;
                    case CASE_SCHEDU_LOGO:
                        if (index_sche_logo > 0) {
                            // Under seven channels every strip slot fits on screen, so the
                            // highlight just moves left.
                            if (totalChannel < 7) {
                                if (imgcurrent_schelogo != null) {
                                    imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                                    imgcurrent_schelogo.setBackgroundColor(0);
                                    index_sche_logo = index_sche_logo - 1;
                                    imgcurrent_schelogo = getImageschedule(index_sche_logo);
                                    imgcurrent_schelogo.setVisibility(View.VISIBLE);
                                    imgcurrent_schelogo.setBackgroundColor(getResources()
                                            .getColor(R.color.color_icon_selected));
                                    imgcurrent_schelogo.setPadding(2, 2, 2, 2);
                                }
                            } else {
                                // When all six slots right of the selection are visible the
                                // window's right edge is index + 6; hiding that slot and then
                                // showing index - 1 slides the window left by one. For example
                                // with slots 1-7 visible and slot 1 selected, slot 7 is hidden and
                                // slot 0 selected, giving 0-6. With slot 4 selected in that window
                                // slot 8 is hidden, so nothing is hidden. getImageschedule returns
                                // null past slot 31, which the null checks cover.
                                ImageView _right1 = getImageschedule(index_sche_logo + 1);
                                ImageView _right2 = getImageschedule(index_sche_logo + 2);
                                ImageView _right3 = getImageschedule(index_sche_logo + 3);
                                ImageView _right4 = getImageschedule(index_sche_logo + 4);
                                ImageView _right5 = getImageschedule(index_sche_logo + 5);
                                ImageView _right6 = getImageschedule(index_sche_logo + 6);
                                if (_right1 != null && _right2 != null && _right3 != null
                                        && _right4 != null && _right5 != null && _right6 != null) {
                                    if (_right1.getVisibility() == View.VISIBLE
                                            && _right2.getVisibility() == View.VISIBLE
                                            && _right3.getVisibility() == View.VISIBLE
                                            && _right4.getVisibility() == View.VISIBLE
                                            && _right5.getVisibility() == View.VISIBLE
                                            && _right6.getVisibility() == View.VISIBLE) {
                                        _right6.setVisibility(View.GONE);
                                    }
                                }

                                if (imgcurrent_schelogo != null) {
                                    imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                                    imgcurrent_schelogo.setBackgroundColor(0);
                                    index_sche_logo = index_sche_logo - 1;
                                    imgcurrent_schelogo = getImageschedule(index_sche_logo);
                                    imgcurrent_schelogo.setVisibility(View.VISIBLE);
                                    imgcurrent_schelogo.setBackgroundColor(getResources()
                                            .getColor(R.color.color_icon_selected));
                                    imgcurrent_schelogo.setPadding(2, 2, 2, 2);
                                }
                            }
                        }
                        break;
                    case CASE_SCHEDU_PRO:
                        // Focus moves to the left logo and all twelve rows lose their highlight;
                        // index_sche_pro and schedu_current_select keep their values so Right can
                        // rebase them.
                        iskeymenu = CASE_SCHEDU_IMG;
                        if (imgLogoLeft == null)
                            imgLogoLeft = (ImageView) findViewById(R.id.imgLogoLeft);
                        imgLogoLeft.setBackground(getResources().getDrawable(
                                R.drawable.custom_image1));
                        for (int i = 0; i < 12; i++) {
                            LinearLayout _proln = getListItem(i);
                            _proln.setBackgroundColor(0);
                            _proln.setPadding(5, 5, 5, 5);

                            TextView _prot1 = getTextItem(i);
                            _prot1.setTextColor(getResources().getColor(R.color.list_item_color));
                            TextView _prot2 = getTextItemC2(i);
                            _prot2.setTextColor(getResources().getColor(R.color.list_item_color));
                        }
                        break;
                    case CASE_SCHEDU_IMG:
                        // Focus returns to the strip on the slot last chosen there; it is made
                        // visible again before being highlighted.
                        if (imgLogoLeft != null) {
                            iskeymenu = CASE_SCHEDU_LOGO;
                            imgLogoLeft.setBackground(getResources().getDrawable(
                                    R.drawable.custom_image));

                            imgcurrent_schelogo = getImageschedule(index_sche_logo);
                            imgcurrent_schelogo.setVisibility(View.VISIBLE);
                            imgcurrent_schelogo.setBackgroundColor(getResources().getColor(
                                    R.color.color_icon_selected));
                            imgcurrent_schelogo.setPadding(2, 2, 2, 2);

                        }
                        break;
                    default:
                        break;
                }
            }

                break;
            // Up leaves a content area towards the tab row or moves the selection one row up.
            case KeyEvent.KEYCODE_DPAD_UP: {
                switch (iskeymenu) {
                    case CASE_LOGO: {
                        if (imgcurrent_logo != null) {
                            // From the top row (slots 0-3) Up leaves the grid and lights the
                            // channel tab label; the grid index starts from 0 on the next entry.
                            if (index_keylogo < 4) {
                                index_keylogo = 0;
                                iskeymenu = CASE_MENU;
                                imgcurrent_logo.setBackground(getResources().getDrawable(R.drawable.custom_image));
                                imgcurrent_logo = null;
                                resetMenu(0);
                            } else if (totalChannel < 16) {
                                imgcurrent_logo.setBackground(getResources().getDrawable(R.drawable.custom_image));
                                index_keylogo = index_keylogo - 4;
                                imgcurrent_logo = null;
                                imgcurrent_logo = getImageView(index_keylogo);
                                imgcurrent_logo.setBackground(getResources().getDrawable(
                                        R.drawable.custom_image1));
                            } else {
                                // The row the selection lands in decides the swap: landing in
                                // 12-15 shows row 4 and hides row 8, 8-11 shows row 3 and hides
                                // row 7, and so on. For example 21 → 17 hides row 6 and shows row
                                // 2.
                                imgcurrent_logo.setBackground(getResources().getDrawable(R.drawable.custom_image));
                                index_keylogo = index_keylogo - 4;
                                if (index_keylogo == 12 || index_keylogo == 13
                                        || index_keylogo == 14 || index_keylogo == 15) {
                                    LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr8);
                                    lnOff.setVisibility(View.GONE);
                                    LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr4);
                                    lnOn.setVisibility(View.VISIBLE);
                                } else if (index_keylogo == 8 || index_keylogo == 9
                                        || index_keylogo == 10 || index_keylogo == 11) {
                                    LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr7);
                                    lnOff.setVisibility(View.GONE);
                                    LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr3);
                                    lnOn.setVisibility(View.VISIBLE);
                                } else if (index_keylogo == 4 || index_keylogo == 5
                                        || index_keylogo == 6 || index_keylogo == 7) {
                                    LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr6);
                                    lnOff.setVisibility(View.GONE);
                                    LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr2);
                                    lnOn.setVisibility(View.VISIBLE);
                                } else if (index_keylogo == 0 || index_keylogo == 1
                                        || index_keylogo == 2 || index_keylogo == 3) {
                                    LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr5);
                                    lnOff.setVisibility(View.GONE);
                                    LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr1);
                                    lnOn.setVisibility(View.VISIBLE);
                                }
                                imgcurrent_logo = null;
                                imgcurrent_logo = getImageView(index_keylogo);
                                imgcurrent_logo.setBackground(getResources().getDrawable(
                                        R.drawable.custom_image1));
                            }
                        }
                    }
                        break;
                    case CASE_SCHEDU_LOGO:
                        // Up from the strip returns to the tab row with the schedule label lit;
                        // the strip highlight is cleared.
                        index_keymenu = 1;
                        iskeymenu = CASE_MENU;
                        if (imgcurrent_schelogo != null) {
                            imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                            imgcurrent_schelogo.setBackgroundColor(0);
                        }
                        resetMenu(index_keymenu);

                        break;
                    case CASE_SCHEDU_PRO:
                        // With no current programme (_firstitem -1) the list ignores Up.
                        if (_firstitem != -1) {
                            // When everything from _firstitem fits in twelve rows the list never
                            // scrolls, so Up only moves the highlight. For example 15 programmes
                            // with _firstitem 5 leave 10 rows in use.
                            if ((countSchedule - _firstitem) < 12) {
                                if (schedu_current_select > 0) {
                                    schedu_current_select = schedu_current_select - 1;
                                    index_sche_pro = index_sche_pro - 1;

                                    if (vcurrent_linear_item != null)
                                        vcurrent_linear_item.setBackgroundColor(0);
                                    if (vcurrent_text_item1 != null)
                                        vcurrent_text_item1.setTextColor(getResources()
                                                .getColor(R.color.list_item_color));
                                    if (vcurrent_text_item2 != null)
                                        vcurrent_text_item2.setTextColor(getResources()
                                                .getColor(R.color.list_item_color));
                                    vcurrent_linear_item = getListItem(schedu_current_select);
                                    vcurrent_linear_item.setBackgroundColor(getResources()
                                            .getColor(R.color.white_color));
                                    vcurrent_text_item1 = getTextItem(schedu_current_select);
                                    vcurrent_text_item1.setTextColor(getResources().getColor(
                                            R.color.cell_selected));
                                    vcurrent_text_item2 = getTextItemC2(schedu_current_select);
                                    vcurrent_text_item2.setTextColor(getResources().getColor(
                                            R.color.cell_selected));
                                }
                            } else {
                                // For a longer list Up first moves inside the screen and only
                                // scrolls once row 0 is reached.
                                if (schedu_current_select > 0) {
                                    schedu_current_select = schedu_current_select - 1;
                                    index_sche_pro = index_sche_pro - 1;
                                    if (vcurrent_linear_item != null)
                                        vcurrent_linear_item.setBackgroundColor(0);
                                    if (vcurrent_text_item1 != null)
                                        vcurrent_text_item1.setTextColor(getResources()
                                                .getColor(R.color.list_item_color));
                                    if (vcurrent_text_item2 != null)
                                        vcurrent_text_item2.setTextColor(getResources()
                                                .getColor(R.color.list_item_color));
                                    vcurrent_linear_item = getListItem(schedu_current_select);
                                    vcurrent_linear_item.setBackgroundColor(getResources()
                                            .getColor(R.color.white_color));
                                    vcurrent_text_item1 = getTextItem(schedu_current_select);
                                    vcurrent_text_item1.setTextColor(getResources().getColor(
                                            R.color.cell_selected));
                                    vcurrent_text_item2 = getTextItemC2(schedu_current_select);
                                    vcurrent_text_item2.setTextColor(getResources().getColor(
                                            R.color.cell_selected));
                                } else {

                                    // At row 0 the list scrolls back one programme, but not above
                                    // _firstitem, and all twelve rows are refilled from the new
                                    // index. For example _firstitem 5 and index_sche_pro 8 become
                                    // 7, with rows showing programmes 7-18.
                                    if (index_sche_pro > _firstitem) {
                                        schedu_current_select = 0;
                                        index_sche_pro = index_sche_pro - 1;
                                        // The local time zone is read once per refill and passed
                                        // to all twelve fillView calls.
                                        int local_TimeZone = new Clstimezone().get_local_TimeZone();
                                        fillView(index_sche_pro, 0, local_TimeZone);
                                        fillView(index_sche_pro + 1, 1, local_TimeZone);
                                        fillView(index_sche_pro + 2, 2, local_TimeZone);
                                        fillView(index_sche_pro + 3, 3, local_TimeZone);
                                        fillView(index_sche_pro + 4, 4, local_TimeZone);
                                        fillView(index_sche_pro + 5, 5, local_TimeZone);
                                        fillView(index_sche_pro + 6, 6, local_TimeZone);
                                        fillView(index_sche_pro + 7, 7, local_TimeZone);
                                        fillView(index_sche_pro + 8, 8, local_TimeZone);
                                        fillView(index_sche_pro + 9, 9, local_TimeZone);
                                        fillView(index_sche_pro + 10, 10, local_TimeZone);
                                        fillView(index_sche_pro + 11, 11, local_TimeZone);
                                    }
                                }
                            }
                        }
                        break;
                    case CASE_SCHEDU_IMG:
                        iskeymenu = CASE_SCHEDU_LOGO;
                        if (imgLogoLeft == null)
                            imgLogoLeft = (ImageView) findViewById(R.id.imgLogoLeft);
                        imgLogoLeft.setBackground(getResources().getDrawable(R.drawable.custom_image));
                        imgcurrent_schelogo = getImageschedule(index_sche_logo);
                        imgcurrent_schelogo.setVisibility(View.VISIBLE);
                        imgcurrent_schelogo.setBackgroundColor(getResources().getColor(
                                R.color.color_icon_selected));
                        imgcurrent_schelogo.setPadding(2, 2, 2, 2);
                        break;
                    default:
                        break;
                }
            }

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN: {

                switch (iskeymenu) {
                    case CASE_MENU:
                        // Down on the channel tab puts the highlight on grid slot 0; resetMenu(-1)
                        // dims every tab label while focus is inside a panel.
                        if (index_keymenu == 0) {
                            iskeymenu = CASE_LOGO;
                            index_keylogo = 0;
                            if (imgcurrent_logo != null) {
                                imgcurrent_logo.setBackground(getResources().getDrawable(R.drawable.custom_image));
                                imgcurrent_logo = null;
                            }
                            imgcurrent_logo = getImageView(index_keylogo);
                            imgcurrent_logo.setBackground(getResources().getDrawable(R.drawable.custom_image1));
                            resetMenu(-1);
                        } else if (index_keymenu == 1) {
                            // Down on the schedule tab selects strip slot 0 and drops any grid
                            // highlight reference.
                            iskeymenu = CASE_SCHEDU_LOGO;
                            index_keylogo = 0;
                            imgcurrent_logo = null;
                            if (imgcurrent_schelogo != null) {
                                imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                                imgcurrent_schelogo.setBackgroundColor(0);
                            }
                            index_sche_logo = 0;
                            // the strip restarts at its first seven slots, as when the tab is entered
                            for (int i = 0; i < totalChannel; i++)
                                getImageschedule(i).setVisibility(i < 7 ? View.VISIBLE : View.GONE);
                            imgcurrent_schelogo = getImageschedule(index_sche_logo);
                            imgcurrent_schelogo.setBackgroundColor(getResources().getColor(R.color.color_icon_selected));
                            imgcurrent_schelogo.setPadding(2, 2, 2, 2);
                            resetMenu(-1);
                        }
                        break;
                    case CASE_LOGO: {
                        // A step of four is allowed only if a channel exists there; with 10
                        // channels, Down from slot 7 would reach 11 and is ignored.
                        // imgcurrent_logo is set on every path into CASE_LOGO, so it is used here
                        // without a null check.
                        if ((index_keylogo + 4) < totalChannel) {
                            // A target in rows 1-4 needs no row swapping.
                            if ((index_keylogo + 4) < 16) {
                                imgcurrent_logo.setBackground(getResources().getDrawable(
                                        R.drawable.custom_image));
                                index_keylogo = index_keylogo + 4;
                                imgcurrent_logo = null;
                                imgcurrent_logo = getImageView(index_keylogo);
                                imgcurrent_logo.setBackground(getResources().getDrawable(
                                        R.drawable.custom_image1));

                            } else {
                                // A target in row n of rows 5-8 hides row n - 4 and shows row n;
                                // for example 13 → 17 hides row 1 and shows row 5.
                                if ((index_keylogo + 4) == 16
                                        || (index_keylogo + 4) == 17
                                        || (index_keylogo + 4) == 18
                                        || (index_keylogo + 4) == 19) {
                                    LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr1);
                                    lnOff.setVisibility(View.GONE);
                                    LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr5);
                                    lnOn.setVisibility(View.VISIBLE);
                                } else if ((index_keylogo + 4) == 20
                                        || (index_keylogo + 4) == 21
                                        || (index_keylogo + 4) == 22
                                        || (index_keylogo + 4) == 23) {
                                    LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr2);
                                    lnOff.setVisibility(View.GONE);
                                    LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr6);
                                    lnOn.setVisibility(View.VISIBLE);
                                } else if ((index_keylogo + 4) == 24
                                        || (index_keylogo + 4) == 25
                                        || (index_keylogo + 4) == 26
                                        || (index_keylogo + 4) == 27) {
                                    LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr3);
                                    lnOff.setVisibility(View.GONE);
                                    LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr7);
                                    lnOn.setVisibility(View.VISIBLE);
                                } else if ((index_keylogo + 4) == 28
                                        || (index_keylogo + 4) == 29
                                        || (index_keylogo + 4) == 30
                                        || (index_keylogo + 4) == 31) {
                                    LinearLayout lnOff = (LinearLayout) findViewById(R.id.lnr4);
                                    lnOff.setVisibility(View.GONE);
                                    LinearLayout lnOn = (LinearLayout) findViewById(R.id.lnr8);
                                    lnOn.setVisibility(View.VISIBLE);
                                }
                                imgcurrent_logo.setBackground(getResources().getDrawable(
                                        R.drawable.custom_image));
                                index_keylogo = index_keylogo + 4;
                                imgcurrent_logo = null;
                                imgcurrent_logo = getImageView(index_keylogo);
                                imgcurrent_logo.setBackground(getResources().getDrawable(
                                        R.drawable.custom_image1));
                            }
                        }
                        break;
                    }
                    case CASE_SCHEDU_PRO:
                        // With no current programme the list ignores Down.
                        if (_firstitem != -1) {
                            // For a list that fits on screen, Down moves until the last programme;
                            // since it fits in twelve rows the highlight never passes row 11. For
                            // example 15 programmes and _firstitem 5 end on programme 14 at row 9.
                            if ((countSchedule - _firstitem) < 12) {
                                if (index_sche_pro < (countSchedule - 1)) {
                                    schedu_current_select = schedu_current_select + 1;
                                    index_sche_pro = index_sche_pro + 1;
                                    if (vcurrent_linear_item != null)
                                        vcurrent_linear_item.setBackgroundColor(0);
                                    if (vcurrent_text_item1 != null)
                                        vcurrent_text_item1.setTextColor(getResources()
                                                .getColor(R.color.list_item_color));
                                    if (vcurrent_text_item2 != null)
                                        vcurrent_text_item2.setTextColor(getResources()
                                                .getColor(R.color.list_item_color));
                                    vcurrent_linear_item = getListItem(schedu_current_select);
                                    vcurrent_linear_item.setBackgroundColor(getResources()
                                            .getColor(R.color.white_color));
                                    vcurrent_text_item1 = getTextItem(schedu_current_select);
                                    vcurrent_text_item1.setTextColor(getResources().getColor(
                                            R.color.cell_selected));
                                    vcurrent_text_item2 = getTextItemC2(schedu_current_select);
                                    vcurrent_text_item2.setTextColor(getResources().getColor(
                                            R.color.cell_selected));
                                }
                            } else {
                                // For a longer list Down moves inside the screen until row 11.
                                if (schedu_current_select < 11) {
                                    schedu_current_select = schedu_current_select + 1;
                                    index_sche_pro = index_sche_pro + 1;
                                    if (vcurrent_linear_item != null)
                                        vcurrent_linear_item.setBackgroundColor(0);
                                    if (vcurrent_text_item1 != null)
                                        vcurrent_text_item1.setTextColor(getResources()
                                                .getColor(R.color.list_item_color));
                                    if (vcurrent_text_item2 != null)
                                        vcurrent_text_item2.setTextColor(getResources()
                                                .getColor(R.color.list_item_color));
                                    vcurrent_linear_item = getListItem(schedu_current_select);
                                    vcurrent_linear_item.setBackgroundColor(getResources()
                                            .getColor(R.color.white_color));
                                    vcurrent_text_item1 = getTextItem(schedu_current_select);
                                    vcurrent_text_item1.setTextColor(getResources().getColor(
                                            R.color.cell_selected));
                                    vcurrent_text_item2 = getTextItemC2(schedu_current_select);
                                    vcurrent_text_item2.setTextColor(getResources().getColor(
                                            R.color.cell_selected));
                                } else {
                                    // At row 11 the list scrolls forward by one and rows 0-11 show
                                    // programmes index_sche_pro - 11 to index_sche_pro. For
                                    // example 20 → 21 shows programmes 10-21 with 21 on row 11.
                                    if (index_sche_pro < (countSchedule - 1)) {
                                        schedu_current_select = 11;
                                        index_sche_pro = index_sche_pro + 1;
                                        int local_TimeZone = new Clstimezone()
                                                .get_local_TimeZone();
                                        int _step = 0;
                                        _step = index_sche_pro - 11;
                                        fillView(_step, 0, local_TimeZone);

                                        _step = index_sche_pro - 10;
                                        fillView(_step, 1, local_TimeZone);

                                        _step = index_sche_pro - 9;
                                        fillView(_step, 2, local_TimeZone);

                                        _step = index_sche_pro - 8;
                                        fillView(_step, 3, local_TimeZone);

                                        _step = index_sche_pro - 7;
                                        fillView(_step, 4, local_TimeZone);

                                        _step = index_sche_pro - 6;
                                        fillView(_step, 5, local_TimeZone);

                                        _step = index_sche_pro - 5;
                                        fillView(_step, 6, local_TimeZone);

                                        _step = index_sche_pro - 4;
                                        fillView(_step, 7, local_TimeZone);

                                        _step = index_sche_pro - 3;
                                        fillView(_step, 8, local_TimeZone);

                                        _step = index_sche_pro - 2;
                                        fillView(_step, 9, local_TimeZone);

                                        _step = index_sche_pro - 1;
                                        fillView(_step, 10, local_TimeZone);

                                        _step = index_sche_pro;
                                        fillView(_step, 11, local_TimeZone);

                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
                break;
            case KeyEvent.KEYCODE_BACK: {
                // Back from the grid returns to the tab row with the channel label lit; returning
                // true stops the key at this method.
                if (iskeymenu == CASE_LOGO) {
                    index_keylogo = 0;
                    iskeymenu = CASE_MENU;
                    if (imgcurrent_logo != null) {
                        imgcurrent_logo.setBackground(getResources().getDrawable(
                                R.drawable.custom_image));
                        imgcurrent_logo = null;
                    }
                    resetMenu(index_keylogo);
                    return true;
                } else if (iskeymenu == CASE_SCHEDU_IMG) {
                    // index_keylogo is set to 1 and passed to resetMenu, which lights the schedule
                    // label; index_keymenu keeps its value. The left logo reference is dropped and
                    // the other handlers look it up again when needed.
                    index_keylogo = 1;
                    iskeymenu = CASE_MENU;
                    if (imgLogoLeft != null) {
                        imgLogoLeft.setBackground(getResources().getDrawable(
                                R.drawable.custom_image));
                        imgLogoLeft = null;
                    }
                    resetMenu(index_keylogo);
                    return false;

                } else if (iskeymenu == CASE_SCHEDU_PRO) {
                    // Back from the list clears the row highlight and lights the schedule label;
                    // the programme indexes stay as they were.
                    index_keylogo = 1;
                    iskeymenu = CASE_MENU;

                    if (vcurrent_linear_item != null)
                        vcurrent_linear_item.setBackgroundColor(0);
                    if (vcurrent_text_item1 != null)
                        vcurrent_text_item1.setTextColor(getResources().getColor(
                                R.color.list_item_color));
                    if (vcurrent_text_item2 != null)
                        vcurrent_text_item2.setTextColor(getResources().getColor(
                                R.color.list_item_color));
                    resetMenu(index_keylogo);
                    return false;

                } else if (iskeymenu == CASE_SCHEDU_LOGO) {
                    // Back from the strip clears its highlight and lights the schedule label.
                    index_keymenu = 1;
                    iskeymenu = CASE_MENU;
                    if (imgcurrent_schelogo != null) {
                        imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                        imgcurrent_schelogo.setBackgroundColor(0);
                    }
                    resetMenu(index_keymenu);
                    return false;

                } else {
                    // On the tab row Back asks before closing: Yes finishes the activity and No
                    // closes the dialog. setCancelable(false) means only the two buttons dismiss
                    // it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            MenuActivity.this);
                    builder.setMessage(
                            getResources().getString(
                                    R.string.alert_exitapp))
                            .setCancelable(false)
                            .setTitle("UNO IPTV")
                            .setIcon(R.drawable.alert_infor_icon)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            finish();
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
                break;
            // OK enters a panel from the tab row, plays a channel, or opens a channel's schedule.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                switch (iskeymenu) {
                    case CASE_MENU:
                        // OK on the channel tab enters the grid exactly as Down does.
                        if (index_keymenu == 0) {
                            iskeymenu = CASE_LOGO;
                            index_keylogo = 0;
                            if (imgcurrent_logo != null) {
                                imgcurrent_logo.setBackground(getResources().getDrawable(R.drawable.custom_image));
                                imgcurrent_logo = null;
                            }
                            imgcurrent_logo = getImageView(index_keylogo);
                            imgcurrent_logo.setBackground(getResources().getDrawable(R.drawable.custom_image1));
                            resetMenu(-1);
                        } else if (index_keymenu == 1) {
                            // OK on the schedule tab enters the strip as Down does, and also
                            // clears any grid highlight still drawn.
                            iskeymenu = CASE_SCHEDU_LOGO;
                            index_keylogo = 0;
                            if (imgcurrent_logo != null) {
                                imgcurrent_logo.setBackground(getResources().getDrawable(R.drawable.custom_image));
                                imgcurrent_logo = null;
                            }
                            if (imgcurrent_schelogo != null) {
                                imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                                imgcurrent_schelogo.setBackgroundColor(0);

                            }
                            index_sche_logo = 0;
                            // the strip restarts at its first seven slots, as when the tab is entered
                            for (int i = 0; i < totalChannel; i++)
                                getImageschedule(i).setVisibility(i < 7 ? View.VISIBLE : View.GONE);
                            imgcurrent_schelogo = getImageschedule(index_sche_logo);
                            imgcurrent_schelogo.setBackgroundColor(getResources().getColor(
                                    R.color.color_icon_selected));
                            imgcurrent_schelogo.setPadding(2, 2, 2, 2);

                            resetMenu(-1);
                        }
                        break;
                    case CASE_LOGO: {
                        // The channel id comes from the tag set in onCreate; name and DASH URL in
                        // Conf are cleared before PlayerActivity starts, for a result with request
                        // code 1.
                        Conf.CHANNEL_ID = imgcurrent_logo.getTag().toString();
                        Conf.CHANNEL_NAME = "";
                        Conf.URL_DASH = "";
                        Intent mpdIntent = new Intent(MenuActivity.this,
                                PlayerActivity.class);
                        startActivityForResult(mpdIntent, 1);
                    }
                        break;
                    case CASE_SCHEDU_IMG: {
                        // OK on the left logo plays the channel of the selected strip slot; focus
                        // stays on the logo.
                        iskeymenu = CASE_SCHEDU_IMG;
                        String get_ch_id = Conf.collectItem.get(index_sche_logo)[0];
                        Conf.CHANNEL_ID = get_ch_id;
                        Conf.CHANNEL_NAME = "";
                        Conf.URL_DASH = "";
                        Intent playIntent = new Intent(MenuActivity.this,
                                PlayerActivity.class);
                        startActivityForResult(playIntent, 1);
                    }
                        break;
                    case CASE_SCHEDU_LOGO: {
                        // OK on a strip logo moves focus to the left logo, shows that channel's
                        // logo there and starts loading its schedule; the programme fields change
                        // only when onPostExecute runs.
                        iskeymenu = CASE_SCHEDU_IMG;
                        if (imgcurrent_schelogo != null) {
                            imgcurrent_schelogo.setPadding(5, 5, 5, 5);
                            imgcurrent_schelogo.setBackgroundColor(0);

                        }
                        if (imgLogoLeft == null)
                            imgLogoLeft = (ImageView) findViewById(R.id.imgLogoLeft);
                        imgLogoLeft.setBackground(getResources().getDrawable(
                                R.drawable.custom_image1));
                        ImageDownloader imgDownload = new ImageDownloader();

                        String[] item = Conf.collectItem.get(index_sche_logo);
                        String pri_chid = item[0];
                        String v_logo = item[1];
                        imgDownload.download(
                                "http://ims.tvprovider.example/upload/images/channels/logoes/"
                                        + v_logo, imgLogoLeft);

                        // The row highlight restarts at row 0; index_sche_pro and _firstitem are
                        // set by onPostExecute.
                        schedu_current_select = 0;
                        TextView _txtdate=(TextView) findViewById(R.id.txtschedudate);
                        _txtdate.setText(Clstimezone.getCurrentDate());
                        // Each OK starts a new task for the channel id taken from item[0].
                        new getAPIEPG().execute(pri_chid);

                    }
                        break;
                    case CASE_SCHEDU_PRO:
                        // OK inside the programme list has no action.
                        break;
                    default:
                        break;
                }
                break;
            default: {
                break;
            }

        }

        // Every key that was not returned early gets the default handling, including Back on the
        // tab row after the exit dialog has been shown.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All four tab labels go back to the default colour, then _index 0-3 lights one of them white;
     * -1, used when focus moves into a panel, leaves every label dim.
     */
    private void resetMenu(int _index) {
        TextView txtChannel = (TextView) findViewById(R.id.txtchannel);
        txtChannel.setTextColor(getResources().getColor(R.color.color_menu_default));

        TextView txtSchedule = (TextView) findViewById(R.id.txtschedule);
        txtSchedule.setTextColor(getResources().getColor(R.color.color_menu_default));

        TextView txtAbouts = (TextView) findViewById(R.id.txtabouts);
        txtAbouts.setTextColor(getResources().getColor(R.color.color_menu_default));
        
        TextView txtIinfor = (TextView) findViewById(R.id.txtinfor);
        txtIinfor.setTextColor(getResources().getColor(R.color.color_menu_default));

        if (_index != -1) {
            if (_index == 0)
                txtChannel.setTextColor(getResources().getColor(R.color.white_color));
            else if (_index == 1)
                txtSchedule.setTextColor(getResources().getColor(R.color.white_color));
            else if (_index == 2)
                txtAbouts.setTextColor(getResources().getColor(R.color.white_color));
            else if (_index == 3)
                txtIinfor.setTextColor(getResources().getColor(R.color.white_color));
        }
    }

    /**
     * Maps strip slot 0-31 to its view; any other index gives null, which the Left handler relies
     * on when it checks slots past the end.
     */
    private ImageView getImageschedule(int _index) {
        ImageView _img = null;
        switch (_index) {
            case 0:
                _img = (ImageView) findViewById(R.id.img2000);
                break;
            case 1:
                _img = (ImageView) findViewById(R.id.img2001);
                break;
            case 2:
                _img = (ImageView) findViewById(R.id.img2002);
                break;
            case 3:
                _img = (ImageView) findViewById(R.id.img2003);
                break;
            case 4:
                _img = (ImageView) findViewById(R.id.img2004);
                break;
            case 5:
                _img = (ImageView) findViewById(R.id.img2005);
                break;
            case 6:
                _img = (ImageView) findViewById(R.id.img2006);
                break;
            case 7:
                _img = (ImageView) findViewById(R.id.img2007);
                break;
            case 8:
                _img = (ImageView) findViewById(R.id.img2008);
                break;
            case 9:
                _img = (ImageView) findViewById(R.id.img2009);
                break;
            case 10:
                _img = (ImageView) findViewById(R.id.img2010);
                break;
            case 11:
                _img = (ImageView) findViewById(R.id.img2011);
                break;
            case 12:
                _img = (ImageView) findViewById(R.id.img2012);
                break;
            case 13:
                _img = (ImageView) findViewById(R.id.img2013);
                break;
            case 14:
                _img = (ImageView) findViewById(R.id.img2014);
                break;
            case 15:
                _img = (ImageView) findViewById(R.id.img2015);
                break;
            case 16:
                _img = (ImageView) findViewById(R.id.img2016);
                break;
            case 17:
                _img = (ImageView) findViewById(R.id.img2017);
                break;
            case 18:
                _img = (ImageView) findViewById(R.id.img2018);
                break;
            case 19:
                _img = (ImageView) findViewById(R.id.img2019);
                break;
            case 20:
                _img = (ImageView) findViewById(R.id.img2020);
                break;
            case 21:
                _img = (ImageView) findViewById(R.id.img2021);
                break;
            case 22:
                _img = (ImageView) findViewById(R.id.img2022);
                break;
            case 23:
                _img = (ImageView) findViewById(R.id.img2023);
                break;
            case 24:
                _img = (ImageView) findViewById(R.id.img2024);
                break;
            case 25:
                _img = (ImageView) findViewById(R.id.img2025);
                break;
            case 26:
                _img = (ImageView) findViewById(R.id.img2026);
                break;
            case 27:
                _img = (ImageView) findViewById(R.id.img2027);
                break;
            case 28:
                _img = (ImageView) findViewById(R.id.img2028);
                break;
            case 29:
                _img = (ImageView) findViewById(R.id.img2029);
                break;
            case 30:
                _img = (ImageView) findViewById(R.id.img2030);
                break;
            case 31:
                _img = (ImageView) findViewById(R.id.img2031);
                break;
        }
        return _img;
    }

    /**
     * Maps grid slot i to row i / 4 + 1 and column i % 4 + 1; for example slot 17 gives imgr5c2.
     * Indexes outside 0-31 give null.
     */
    private ImageView getImageView(int _index) {
        ImageView _img = null;
        if (_index == 0)
            _img = (ImageView) findViewById(R.id.imgr1c1);
        else if (_index == 1)
            _img = (ImageView) findViewById(R.id.imgr1c2);
        else if (_index == 2)
            _img = (ImageView) findViewById(R.id.imgr1c3);
        else if (_index == 3)
            _img = (ImageView) findViewById(R.id.imgr1c4);
        else if (_index == 4)
            _img = (ImageView) findViewById(R.id.imgr2c1);
        else if (_index == 5)
            _img = (ImageView) findViewById(R.id.imgr2c2);
        else if (_index == 6)
            _img = (ImageView) findViewById(R.id.imgr2c3);
        else if (_index == 7)
            _img = (ImageView) findViewById(R.id.imgr2c4);
        else if (_index == 8)
            _img = (ImageView) findViewById(R.id.imgr3c1);
        else if (_index == 9)
            _img = (ImageView) findViewById(R.id.imgr3c2);
        else if (_index == 10)
            _img = (ImageView) findViewById(R.id.imgr3c3);
        else if (_index == 11)
            _img = (ImageView) findViewById(R.id.imgr3c4);
        else if (_index == 12)
            _img = (ImageView) findViewById(R.id.imgr4c1);
        else if (_index == 13)
            _img = (ImageView) findViewById(R.id.imgr4c2);
        else if (_index == 14)
            _img = (ImageView) findViewById(R.id.imgr4c3);
        else if (_index == 15)
            _img = (ImageView) findViewById(R.id.imgr4c4);
        else if (_index == 16)
            _img = (ImageView) findViewById(R.id.imgr5c1);
        else if (_index == 17)
            _img = (ImageView) findViewById(R.id.imgr5c2);
        else if (_index == 18)
            _img = (ImageView) findViewById(R.id.imgr5c3);
        else if (_index == 19)
            _img = (ImageView) findViewById(R.id.imgr5c4);
        else if (_index == 20)
            _img = (ImageView) findViewById(R.id.imgr6c1);
        else if (_index == 21)
            _img = (ImageView) findViewById(R.id.imgr6c2);
        else if (_index == 22)
            _img = (ImageView) findViewById(R.id.imgr6c3);
        else if (_index == 23)
            _img = (ImageView) findViewById(R.id.imgr6c4);
        else if (_index == 24)
            _img = (ImageView) findViewById(R.id.imgr7c1);
        else if (_index == 25)
            _img = (ImageView) findViewById(R.id.imgr7c2);
        else if (_index == 26)
            _img = (ImageView) findViewById(R.id.imgr7c3);
        else if (_index == 27)
            _img = (ImageView) findViewById(R.id.imgr7c4);
        else if (_index == 28)
            _img = (ImageView) findViewById(R.id.imgr8c1);
        else if (_index == 29)
            _img = (ImageView) findViewById(R.id.imgr8c2);
        else if (_index == 30)
            _img = (ImageView) findViewById(R.id.imgr8c3);
        else if (_index == 31)
            _img = (ImageView) findViewById(R.id.imgr8c4);
        return _img;
    }

    /**
     * Maps programme row 0-11 to its container; rows 10 and 11 use ids lntxtr101 and lntxtr102.
     * Other indexes give null.
     */
    private LinearLayout getListItem(int _index) {
        LinearLayout _tmp = null;
        if (_index == 0)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr1);
        else if (_index == 1)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr2);
        else if (_index == 2)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr3);
        else if (_index == 3)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr4);
        else if (_index == 4)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr5);
        else if (_index == 5)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr6);
        else if (_index == 6)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr7);
        else if (_index == 7)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr8);
        else if (_index == 8)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr9);
        else if (_index == 9)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr10);
        else if (_index == 10)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr101);
        else if (_index == 11)
            _tmp = (LinearLayout) findViewById(R.id.lntxtr102);
        return _tmp;
    }

    /**
     * First column of programme row 0-11, which fillView and onPostExecute fill with the start
     * time.
     */
    private TextView getTextItem(int _index) {
        TextView _tmp = null;
        if (_index == 0)
            _tmp = (TextView) findViewById(R.id.lnitem1);
        else if (_index == 1)
            _tmp = (TextView) findViewById(R.id.lnitem2);
        else if (_index == 2)
            _tmp = (TextView) findViewById(R.id.lnitem3);
        else if (_index == 3)
            _tmp = (TextView) findViewById(R.id.lnitem4);
        else if (_index == 4)
            _tmp = (TextView) findViewById(R.id.lnitem5);
        else if (_index == 5)
            _tmp = (TextView) findViewById(R.id.lnitem6);
        else if (_index == 6)
            _tmp = (TextView) findViewById(R.id.lnitem7);
        else if (_index == 7)
            _tmp = (TextView) findViewById(R.id.lnitem8);
        else if (_index == 8)
            _tmp = (TextView) findViewById(R.id.lnitem9);
        else if (_index == 9)
            _tmp = (TextView) findViewById(R.id.lnitem10);
        else if (_index == 10)
            _tmp = (TextView) findViewById(R.id.lnitem101);
        else if (_index == 11)
            _tmp = (TextView) findViewById(R.id.lnitem102);
        return _tmp;
    }

    /**
     * Second column of programme row 0-11, which holds the programme title.
     */
    private TextView getTextItemC2(int _index) {
        TextView _tmp = null;
        if (_index == 0)
            _tmp = (TextView) findViewById(R.id.lnitem11);
        else if (_index == 1)
            _tmp = (TextView) findViewById(R.id.lnitem22);
        else if (_index == 2)
            _tmp = (TextView) findViewById(R.id.lnitem33);
        else if (_index == 3)
            _tmp = (TextView) findViewById(R.id.lnitem44);
        else if (_index == 4)
            _tmp = (TextView) findViewById(R.id.lnitem55);
        else if (_index == 5)
            _tmp = (TextView) findViewById(R.id.lnitem66);
        else if (_index == 6)
            _tmp = (TextView) findViewById(R.id.lnitem77);
        else if (_index == 7)
            _tmp = (TextView) findViewById(R.id.lnitem88);
        else if (_index == 8)
            _tmp = (TextView) findViewById(R.id.lnitem99);
        else if (_index == 9)
            _tmp = (TextView) findViewById(R.id.lnitem100);
        else if (_index == 10)
            _tmp = (TextView) findViewById(R.id.lnitem1011);
        else if (_index == 11)
            _tmp = (TextView) findViewById(R.id.lnitem1022);
        return _tmp;
    }

    /**
     * The null checks make indexes outside 0-11 a no-op.
     */
    private void setTextEpg(int _index, String _c1, String _c2) {
        TextView _tmp = getTextItem(_index);
        if (_tmp != null)
            _tmp.setText(_c1);

        _tmp = getTextItemC2(_index);
        if (_tmp != null)
            _tmp.setText(_c2);

    }

    /**
     * Blanks all twelve rows and puts the fixed "Tobe Announced" text in row 0; onPostExecute
     * calls it before filling, so rows past the last programme stay empty.
     */
    private void setEmptyEPG() {
        setTextEpg(0, "Tobe Announced", "");
        setTextEpg(1, "", "");
        setTextEpg(2, "", "");
        setTextEpg(3, "", "");
        setTextEpg(4, "", "");
        setTextEpg(5, "", "");
        setTextEpg(6, "", "");
        setTextEpg(7, "", "");
        setTextEpg(8, "", "");
        setTextEpg(9, "", "");
        setTextEpg(10, "", "");
        setTextEpg(11, "", "");
    }

    /**
     * Same as the no-argument version but with the given message in row 0.
     */
    private void setEmptyEPG(String _string) {
        setTextEpg(0, _string, "");
        setTextEpg(1, "", "");
        setTextEpg(2, "", "");
        setTextEpg(3, "", "");
        setTextEpg(4, "", "");
        setTextEpg(5, "", "");
        setTextEpg(6, "", "");
        setTextEpg(7, "", "");
        setTextEpg(8, "", "");
        setTextEpg(9, "", "");
        setTextEpg(10, "", "");
        setTextEpg(11, "", "");
    }

    /**
     * Only defers to the framework; returning from the player rebuilds nothing, so focus and
     * indexes stay as they were left.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Writes programme _indexegp of _currentepg into row _indexview; _currentepg must be non-null
     * and _indexegp within its size. Gson's toString gives JSON text with its quotes and escapes,
     * so quotes are removed and the two-character sequences backslash-n and backslash-t are
     * stripped; for example the JSON string "Morning\nShow" becomes MorningShow. The start time is
     * shown through Clstimezone.TimeAnalysic with the local time zone.
     */
    private void fillView(int _indexegp, int _indexview, int local_TimeZone) {
        String sTitle = _currentepg.get(_indexegp).getAsJsonObject().get("title").toString();
        String sTime = _currentepg.get(_indexegp).getAsJsonObject().get("start").toString();
        sTitle = sTitle.replace("\"", "").replace("\\n", "").replace("\\t", "").trim();
        sTime = sTime.trim().replace("\"", "");

        Clstimezone getTimezone = new Clstimezone();
        Item mSget = getTimezone.TimeAnalysic(sTime, local_TimeZone);

        TextView _protmp = getTextItem(_indexview);
        _protmp.setText(mSget.getTextFormat());

        _protmp = getTextItemC2(_indexview);
        _protmp.setText(sTitle);
    }

    /**
     * Loads one channel's schedule: onPreExecute shows the spinner on the UI thread,
     * doInBackground fetches and caches on a worker thread, and onPostExecute fills the list back
     * on the UI thread. Its only argument is the channel id.
     */
    class getAPIEPG extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            proSchedule = (ProgressBar) findViewById(R.id.loadingSchedule);
            proSchedule.bringToFront();
            proSchedule.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // onPostExecute looks the cache up by this same Conf field, so the field must still
            // hold this id when the task finishes.
            Conf.CHANNEL_ID = strings[0];
            String resString = "";
            // The network request runs only when Conf.listEPG has no entry for this id.
            if (!Conf.listEPG.isExist(Conf.CHANNEL_ID)) {
                try {
                    // The body is read line by line and joined without separators; any exception
                    // while requesting or reading leaves resString empty.
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(
                            "http://stbapi.tvprovider.example/api/schedule?root_id="
                                    + Conf.CHANNEL_ID + "&channel_id="
                                    + Conf.CHANNEL_ID);
                    HttpResponse response = httpclient.execute(httpget);
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    resString = sb.toString();

                } catch (Exception e) {
                }
                // Each outcome stores an entry for the id; an empty body, an empty data field or a
                // parse error all store a null schedule, which onPostExecute shows as an empty
                // list.
                if (resString.equals("")) {
                    Clsepg item = new Clsepg();
                    item.set_channelID(Conf.CHANNEL_ID);
                    item.set_epg(null);
                    Conf.listEPG.add(item);
                } else {
                    try {
                        // The response's data field is read as text and, unless empty, parsed with
                        // Gson as the programme array.
                        JSONObject obj = new JSONObject(resString);
                        String scheduData = obj.getString("data");
                        if (scheduData.equals("")) {
                            Clsepg item = new Clsepg();
                            item.set_channelID(Conf.CHANNEL_ID);
                            item.set_epg(null);
                            Conf.listEPG.add(item);
                        } else {
                            JsonParser parser = new JsonParser();
                            JsonArray jsArr = parser.parse(scheduData)
                                    .getAsJsonArray();
                            Clsepg item = new Clsepg();
                            item.set_channelID(Conf.CHANNEL_ID);
                            item.set_epg(jsArr);
                            Conf.listEPG.add(item);
                        }

                    } catch (Exception e) {
                        Clsepg item = new Clsepg();
                        item.set_channelID(Conf.CHANNEL_ID);
                        item.set_epg(null);
                        Conf.listEPG.add(item);
                    }
                }

            }

            // The raw body is returned, empty when the cache was used or the request failed;
            // onPostExecute ignores it and reads from the cache.
            return resString;
        }

        @Override
        protected void onPostExecute(String scheduleRespose) {
            // Any exception while filling stops the fill with the rows as they are; the spinner is
            // still hidden after the catch.
            try {
                if (Conf.listEPG.isExist(Conf.CHANNEL_ID)) {
                    _currentepg = Conf.listEPG.getItem(Conf.CHANNEL_ID);
                    if (_currentepg != null) {
                        // countSchedule and _currentepg are replaced only when an entry is found,
                        // so Up and Down then work on the new channel.
                        countSchedule = _currentepg.size();
                        String sTime, eTime;
                        int _index_get;
                        Clstimezone getTimezone = new Clstimezone();
                        int local_TimeZone = getTimezone.get_local_TimeZone();
                        int local_totalTime = getTimezone
                                .get_local_totalTime();
                        String local_Date = getTimezone.get_shortdate();
                        int _is_for_begin = -1;
                        // The programme index restarts at 0 before the scan so an unmatched scan
                        // does not keep the previous channel's position.
                        index_sche_pro = 0;
                        // Finds the first entry dated today that is either running now (start at
                        // or before the current time value and end at or after it) or starts
                        // later. For example with a current value of 600, an entry from 540 to 630
                        // matches as running. Entries dated another day are skipped, so if every
                        // entry today has ended, _is_for_begin stays -1.
                        for (int i = 0; i < countSchedule; i++) {
                            sTime = _currentepg.get(i).getAsJsonObject().get("start")
                                    .toString();
                            eTime = _currentepg.get(i).getAsJsonObject().get("end")
                                    .toString();
                            sTime = sTime.trim().replace("\"", "");
                            eTime = eTime.trim().replace("\"", "");
                            Item mSget = getTimezone.TimeAnalysic(sTime, local_TimeZone);
                            Item mEget = getTimezone.TimeAnalysic(eTime, local_TimeZone);
                            if (mSget.getOnlyDate().equals(local_Date)) {
                                if (mSget.getTotalminute() <= local_totalTime
                                        && mEget.getTotalminute() >= local_totalTime) {
                                    _is_for_begin = i;
                                    break;
                                } else if (mSget.getTotalminute() > local_totalTime) {
                                    _is_for_begin = i;
                                    break;
                                }
                            }
                        }
                        // With nothing current the list shows "Tobe Announced" and _firstitem -1
                        // switches off Up and Down in it.
                        if (_is_for_begin == -1) {
                            setEmptyEPG();
                            _firstitem=-1;
                        } else {
                            // Rows are filled from the found entry for up to twelve entries; with
                            // only 3 entries left, rows 3-11 keep the blank text set just before.
                            // Titles get the same quote and escape stripping as in fillView.
                            setEmptyEPG();
                            index_sche_pro = _is_for_begin;
                            _firstitem=_is_for_begin;
                            for (int i = 0; i < 12; i++) {
                                _index_get = _is_for_begin + i;
                                if (_index_get < _currentepg.size()) {
                                    sTime = _currentepg.get(_index_get).getAsJsonObject().get("start")
                                            .toString();
                                    sTime = sTime.trim().replace("\"", "");
                                    Item mSget = getTimezone.TimeAnalysic(sTime, local_TimeZone);
                                    String sTitle = _currentepg.get(_index_get).getAsJsonObject()
                                            .get("title").toString().replace("\"", "").replace("\\n", "")
                                            .replace("\\t", "").trim();

                                    TextView _protmp = getTextItem(i);
                                    _protmp.setText(mSget.getTextFormat());
                                    _protmp = getTextItemC2(i);
                                    _protmp.setText(sTitle);
                                }
                            }
                        }

                    } else {
                        // A cached entry with a null schedule shows the empty list and disables
                        // list movement.
                        setEmptyEPG();
                        _firstitem=-1;
                    }
                }
            } catch (Exception ex) {
            }

            // The spinner is hidden after every outcome: filled, empty, or an exception.
            proSchedule.setVisibility(View.GONE);

        }
    }
}
