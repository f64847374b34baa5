/*
 * Shows a title and one button per way of doing a resource, chosen by module id and resource type.
 * A button dismisses the dialog and calls open with its type code. open then starts the matching
 * ActivityLauncher screen with the work, download and position given at construction. The
 * constructor and open make the same module-15, sentence or word test, so the buttons shown and
 * the screen launched always agree.
 */
package com.caldario.epaper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.util.download.DownloadInfo;

/**
 * Asks how to do a speaking resource and opens it: a sentence resource (module 10) is read after
 * the recording, read alone or recited with blanks, a word resource read after or alone, and a
 * listen-speak resource (module 15) is started.
 */
public class AnswerDialog extends Dialog {

    /** The resource type of sentence reading; other module 10 resources are word lists. */
    private static final String SENTENCE_TYPE = "992a5055-e9d0-453f-ab40-666b4d7030bb";

    /**
     * This activity owns the dialog and also starts the next screen with requestCode, so the
     * result comes back to it.
     */
    private final Activity activity;
    private final String workId;
    private final DownloadInfo downloadInfo;
    private final Module module;
    private final int position;
    private final String resourceType;
    /**
     * Only the listen-speak launch uses this; the shorter constructor leaves it null.
     */
    private final String extraText;
    private final int requestCode;

    public AnswerDialog(Activity activity, String workId, DownloadInfo downloadInfo, Module module,
                        int position, String resourceType, int requestCode) {
        this(activity, workId, downloadInfo, module, position, resourceType, null, requestCode);
    }

    public AnswerDialog(Activity activity, String workId, DownloadInfo downloadInfo, Module module,
                        int position, String resourceType, String extraText, int requestCode) {
        super(activity);
        this.activity = activity;
        this.workId = workId;
        this.downloadInfo = downloadInfo;
        this.module = module;
        this.position = position;
        this.resourceType = resourceType;
        this.extraText = extraText;
        this.requestCode = requestCode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before findViewById. The title is the name of the resource at
        // position, which must be a valid index into the module's resource list.
        setContentView(R.layout.dialog_choose_read);
        ((TextView) findViewById(R.id.dialog_choose_title)).setText(
                module.getResourceList().get(position).getResourceName());
        LinearLayout options = (LinearLayout) findViewById(R.id.dialog_choose_options);
        // Module 15 takes precedence over resourceType, so a listen-speak resource gets a single
        // start button with type 0 whatever its type.
        if (module.getModuleInfo().getModuleId() == 15) {
            addOption(options, R.string.choose_listen_speak_start, 0);
        } else if (SENTENCE_TYPE.equals(resourceType)) {
            // The numbers are the mode codes passed on unchanged as the launch's type: 1, 11 and
            // 21 for sentences, and 1 and 2 for words.
            addOption(options, R.string.choose_sentence_follow, 1);
            addOption(options, R.string.choose_sentence_read, 11);
            addOption(options, R.string.choose_sentence_recite, 21);
        } else {
            addOption(options, R.string.choose_word_follow, 1);
            addOption(options, R.string.choose_word_read, 2);
        }
        findViewById(R.id.dialog_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is launched.
                dismiss();
            }
        });
    }

    private void addOption(LinearLayout options, int textRes, final int type) {
        Button button = new Button(getContext());
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before launching, so it is gone when the new screen
                // starts.
                dismiss();
                open(type);
            }
        });
        // Buttons fill the width and stack in the order they were added.
        options.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Opens the resource in the chosen way (type: the reading mode). */
    private void open(int type) {
        if (module.getModuleInfo().getModuleId() == 15) {
            // Only listen-speak receives the extra text. The other null arguments are passed as
            // they are.
            ActivityLauncher.startListenSpeakWork(StringResources.go_back, activity, workId, downloadInfo,
                    module, position, extraText, null, type, null, requestCode);
        } else if (SENTENCE_TYPE.equals(resourceType)) {
            ActivityLauncher.startSentenceRead(StringResources.go_back, activity, workId, downloadInfo,
                    module, null, null, position, type, requestCode);
        } else {
            ActivityLauncher.startWordRead(StringResources.go_back, activity, workId, downloadInfo,
                    module, null, null, position, type, requestCode, null, null);
        }
    }
}
