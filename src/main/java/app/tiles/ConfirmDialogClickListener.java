/*
 * Runs on a dialog button click and either submits a text through the activity's TileViewModel or
 * opens a file through the activity. The mode, set by the chosen constructor, decides which stored
 * field feeds which action. In mode 0 a true flag submits val$name and a false flag opens the file
 * with val$text; in mode 1 a true flag opens the file with val$name and a false flag submits
 * val$text. Both submit paths pass the same activity-bound event callback to SubmitText.
 */
package app.tiles;

import android.content.DialogInterface;

import app.callbacks.EventDispatchLambda;

import app.jobs.SubmitTextKt;
import app.jobs.TileViewModel;

import com.tordarix.tiles.MainActivity;

import java.io.File;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final boolean val$fileMode;
    public final MainActivity this$0;
    public final File val$file;
    public final String val$name;
    public final String val$text;

    /**
     * Builds a mode 1 listener; the Strings arrive after the File, in name-then-text order.
     */
    public ConfirmDialogClickListener(boolean z, MainActivity mainActivity, File file, String str, String str2) {
        this.mode = 1;
        this.val$fileMode = z;
        this.this$0 = mainActivity;
        this.val$file = file;
        this.val$name = str;
        this.val$text = str2;
    }

    /**
     * Builds a mode 0 listener; the first String lands in val$name, which mode 0 submits as text.
     */
    public ConfirmDialogClickListener(boolean z, MainActivity mainActivity, String str, File file, String str2) {
        this.mode = 0;
        this.val$fileMode = z;
        this.this$0 = mainActivity;
        this.val$name = str;
        this.val$file = file;
        this.val$text = str2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean z = this.val$fileMode;
        String str = this.val$text;
        String str2 = this.val$name;
        File file = this.val$file;
        MainActivity mainActivity = this.this$0;
        switch (this.mode) {
            case 0:
                int i2 = MainActivity.RESERVED_FLAG;
                // The labels in these checks follow mode 0's roles: val$name is checked as "$text"
                // and val$text as "$name".
                a3.g_2.e("this$0", mainActivity);
                a3.g_2.e("$text", str2);
                a3.g_2.e("$file", file);
                a3.g_2.e("$name", str);
                if (z) {
                    TileViewModel tileViewModel = (TileViewModel) mainActivity.viewModelLazy.getValue();
                    EventDispatchLambda eventDispatchLambda = new EventDispatchLambda(13, mainActivity);
                    SubmitTextKt.SubmitText(tileViewModel, str2, (kotlin.jvm.functions.Function1) eventDispatchLambda);
                    return;
                }
                mainActivity.openShareFile(file, str);
                return;
            default:
                int i3 = MainActivity.RESERVED_FLAG;
                a3.g_2.e("this$0", mainActivity);
                a3.g_2.e("$file", file);
                a3.g_2.e("$name", str2);
                a3.g_2.e("$text", str);
                if (z) {
                    mainActivity.openShareFile(file, str2);
                    return;
                }
                TileViewModel tileViewModel2 = (TileViewModel) mainActivity.viewModelLazy.getValue();
                EventDispatchLambda eventDispatchLambda2 = new EventDispatchLambda(13, mainActivity);
                SubmitTextKt.SubmitText(tileViewModel2, str, (kotlin.jvm.functions.Function1) eventDispatchLambda2);
                return;
        }
    }
}
