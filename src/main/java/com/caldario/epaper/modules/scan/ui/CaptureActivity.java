/*
 * Drives QR scanning for three uses chosen at launch: opening scanned book or link codes, joining
 * a class by apply code, and collecting answer-card pictures. ScanHandler feeds frames on the main
 * looper and calls handleDecode once per found code, then pauses until resetScan. Each use's
 * handler or callback calls resetScan again when it is done. The same handler also carries the
 * not-found task, so stopping it cancels both the frames and the check. Cards outlive the card
 * list screen in the AnswerCardManager singleton.
 */
package com.caldario.epaper.modules.scan.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.SelectObject;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.dao.MeRequest;
import com.caldario.epaper.modules.scan.bean.HomeWorkCommitInfo;
import com.caldario.epaper.modules.scan.lookup.ScanController;
import com.caldario.epaper.modules.scan.scanhelper.AnswerCardManager;
import com.caldario.epaper.modules.scan.scanhelper.ScanNavigator;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CWDialog;
import com.google.zxing.Result;

/**
 * The scan screen. INTENT_FLAG_TYPE (an int) picks what a decoded QR code is for:
 * 0 (the main screen's scan) a QR code's URL is looked up through ScanController, any other text
 * as a book code; the bottom bar switches to answer cards. 1 the code is a class's apply code and
 * the user joins that class. 2 answer cards, for the homework whose Answer comes under
 * "intent_flag_answer" (startCaptureWithAnswer) or on their own. Answer cards are kept for the
 * session by AnswerCardManager, shown by AnswerCardActivity and submitted when it returns OK.
 * The frames come through ScanHandler; while scanning, a check every 10 s tells the user when
 * nothing was found.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * These are the values of INTENT_FLAG_TYPE. Any other value behaves like TYPE_SCAN, except
     * that the bottom bar is hidden.
     */
    static final int TYPE_SCAN = 0;
    static final int TYPE_JOIN_CLASS = 1;
    static final int TYPE_ANSWER_CARD = 2;
    /** The class picker's request code; 1 is the answer-card screen's. */
    static final int REQUEST_SELECT_CLASS = 2;
    /**
     * The delay is in milliseconds: 10 * 1000 = 10000, that is 10 s.
     */
    private static final int NOT_FOUND_DELAY = 10 * 1000;

    private int type;
    /**
     * Decides whether decodes go to the card handler. It starts true only for TYPE_ANSWER_CARD,
     * and the bottom tabs toggle it in TYPE_SCAN mode.
     */
    private boolean scanCards;
    /**
     * True only when an Answer came in the intent. It picks the submit button's label on the card
     * list.
     */
    private boolean isHomework;
    /**
     * Never null after preCreate. AnswerCardHandler fills in its class, paper name and code, and
     * it is sent with the submit.
     */
    Answer answer;

    /**
     * Created in init, and used by onResume and onPause, so init must run before the first
     * onResume.
     */
    ScanHandler scanHandler;
    AnswerCardHandler cardHandler;
    /**
     * There is a single task instance, so removeCallbacks can find and cancel the pending check
     * before a new one is posted.
     */
    private final ScanNotFoundTask notFoundTask = new ScanNotFoundTask(this);

    private ImageView previewView;
    private TextView tipText;
    private View cardBar;
    private View bottomBar;
    private View qrCodeTab;
    private View cardTab;
    private View inputCodeButton;
    private TextView lookCardsButton;

    /** The class and paper-name fields of the code dialog, and the class picked there. */
    TextView classText;
    EditText paperNameText;
    SelectObject selectedClass;

    @Override
    protected void preCreate() {
        Intent intent = getIntent();
        type = intent.getIntExtra("INTENT_FLAG_TYPE", TYPE_SCAN);
        // A missing extra gives null. That marks the session as not a homework and gets a blank
        // Answer.
        answer = (Answer) intent.getSerializableExtra("intent_flag_answer");
        isHomework = answer != null;
        if (answer == null) {
            answer = new Answer();
        }
        scanCards = type == TYPE_ANSWER_CARD;
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_capture;
    }

    @Override
    protected void findViews() {
        previewView = (ImageView) findViewById(IdRes.capture_preview);
        tipText = (TextView) findViewById(IdRes.capture_tip);
        cardBar = findViewById(IdRes.capture_card_bar);
        inputCodeButton = findViewById(IdRes.capture_input_code);
        lookCardsButton = (TextView) findViewById(IdRes.capture_look_cards);
        bottomBar = findViewById(IdRes.scan_bottom_bar);
        qrCodeTab = findViewById(IdRes.scan_bottom_qrcode);
        cardTab = findViewById(IdRes.scan_bottom_card);
    }

    @Override
    protected void initEvent() {
        qrCodeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScanCards(false);
            }
        });
        cardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScanCards(true);
            }
        });
        inputCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog();
            }
        });
        lookCardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanNavigator.startAnswerCardActivity(CaptureActivity.this,
                        AnswerCardManager.getInstance().getAnswerCardsCopy(),
                        answer.getResourceName(), isHomework);
            }
        });
    }

    @Override
    protected void init() {
        scanHandler = new ScanHandler(this);
        cardHandler = new AnswerCardHandler(this);
        // Only the main-screen scan can switch between QR codes and cards.
        bottomBar.setVisibility(type == TYPE_SCAN ? View.VISIBLE : View.GONE);
        showMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including from the card list or the class picker, restarts
        // scanning and the not-found timer.
        resetScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Halts frames and the not-found check while the screen is hidden. Pictures already in the
        // folder wait until resume.
        scanHandler.stop();
    }

    private void setScanCards(boolean cards) {
        scanCards = cards;
        showMode();
        // Restarting drops any pause left by a decode in the previous mode.
        resetScan();
    }

    private void showMode() {
        if (type == TYPE_JOIN_CLASS) {
            setTitleText(StringResources.str_join_class);
            tipText.setText(StringResources.str_join_class_tip);
        } else if (scanCards) {
            setTitleText(StringResources.sao_answer_card);
            tipText.setText(StringResources.answer_card_tip);
        } else {
            setTitleText(StringResources.sao_qrcode);
            tipText.setText(StringResources.qr_code_hint);
        }
        cardBar.setVisibility(scanCards ? View.VISIBLE : View.GONE);
        qrCodeTab.setSelected(!scanCards);
        cardTab.setSelected(scanCards);
        updateCardCount();
    }

    void updateCardCount() {
        // For example, with 3 cards kept the button reads the look-cards text followed by "(3)".
        lookCardsButton.setText(getString(StringResources.look_answer_card) + "("
                + AnswerCardManager.getInstance().getAnswerCardCount() + ")");
    }

    void showFrame(Bitmap frame) {
        previewView.setImageBitmap(frame);
    }

    /** A QR code found in frame; scanning waits until resetScan. */
    void handleDecode(Result result, Bitmap frame) {
        String text = result.getText().trim();
        // Join-class and card decodes leave scanning paused. Their callbacks restart it after a
        // failure or a kept card, and a successful join closes the screen instead.
        if (type == TYPE_JOIN_CLASS) {
            MeRequest.joinClassByApplyCode(EApplication.currentUserId, text,
                    new JoinClassCallback(this));
        } else if (scanCards) {
            cardHandler.handleCard(frame, result);
        } else {
            if (text.startsWith("http://") || text.startsWith("https://")) {
                ScanController.getInstance().checkLocalDownload(this, text, null);
            } else {
                ScanController.getInstance().loadQrBook(this, text);
            }
            // Book and link codes are handed off at once, so scanning resumes right away.
            resetScan();
        }
    }

    /** Scans again, with the not-found check armed. */
    void resetScan() {
        // start also drops any queued frame message, so only one frame loop runs.
        scanHandler.start();
        startTimeoutCheck(NOT_FOUND_DELAY);
    }

    void startTimeoutCheck(int delay) {
        // Removing the old check first keeps a single pending check; otherwise repeated resets
        // would stack timers.
        scanHandler.removeCallbacks(notFoundTask);
        scanHandler.postDelayed(notFoundTask, delay);
    }

    /** The dialog for a card whose code can't be read: its code, class and paper name. */
    private void showCodeDialog() {
        // Each showing inflates fresh fields and stores them in the shared fields, so
        // onActivityResult and submitCardCode reach the views of the dialog now open.
        View view = View.inflate(this, LayoutIds.dialog_exam_code, null);
        EditText codeText = (EditText) view.findViewById(IdRes.exam_code_et);
        classText = (TextView) view.findViewById(IdRes.exam_class_tv);
        paperNameText = (EditText) view.findViewById(IdRes.exam_name_et);
        // A class picked earlier in the session is shown again.
        if (selectedClass != null) {
            classText.setText(selectedClass.getName());
        }
        classText.setOnClickListener(new ClassSelectClickListener(this));
        CWDialog dialog = new CWDialog(this);
        final CodeInputDialogListener listener =
                new CodeInputDialogListener(this, codeText, paperNameText, dialog);
        dialog.setMessage(StringResources.please_input_ansercard_code_and_class_info).setView(view)
                .setPositiveButton(StringResources.sure, null)
                .setNegativeButton(android.R.string.cancel, null);
        dialog.show();
        // The listener closes the dialog once the input passes its checks; a failed check keeps it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener was built with the dialog, so no DialogInterface is passed here.
                listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a card list left with back, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_CLASS && data != null) {
            selectedClass = (SelectObject) data.getSerializableExtra("INTENT_FLAG_OBJ");
            // classText stays null until the dialog has been shown once.
            if (classText != null) {
                classText.setText(selectedClass.getName());
            }
        } else if (requestCode == 1) {
            // The progress bar stays until CardSubmitCallback hides it, on success or on either
            // failure.
            showMiddleProgressBar(getString(R.string.scan_cards_submitting));
            AnswerCardManager.getInstance().submitAnswerCards(new HomeWorkCommitInfo(
                    EApplication.currentUserId, answer, null, null, 0), new CardSubmitCallback(this));
        }
    }
}
