/*
 * Routes a view click to one of several handlers chosen by the integer variant, and casts the
 * shared target object to the type that handler expects. Variants 0 and 1 pop the back stack of an
 * About or Legal fragment. Variants 2 and 3 hand off to the scan and folder-popup fragments, and 4
 * and 5 post a rename result from a name dialog. Any variant outside 0 to 9 opens the current
 * share session from MainActivity. The cast happens only on click, so pairing a variant with the
 * wrong target type fails at that moment with a ClassCastException.
 */
package app.legal;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.ShareState;
import app.callbacks.ShareStatus;

import app.tiles.ui.FolderPopupFragment;
import app.tiles.ui.LabeledNameDialog;
import app.tiles.ui.NameInputDialog;

import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.legal.AboutFragment;
import com.tordarix.tiles.legal.LegalFragment;
import com.tordarix.tiles.scan.ScanFragment;
import com.tordarix.tiles.share.ShareCastService;
import com.google.android.material.textfield.TextInputEditText;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    /**
     * Typed as Object so one listener class can serve fragments, dialogs and the activity alike;
     * each case casts it to the type it needs.
     */
    public final Object target;

    public ActionClickListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                AboutFragment aboutFragment = (AboutFragment) this.target;
                NavHostFragment.findNavController(aboutFragment).popBackStack();
                return;
            case 1:
                LegalFragment legalFragment = (LegalFragment) this.target;
                NavHostFragment.findNavController(legalFragment).popBackStack();
                return;
            case 2:
                ScanFragment scanFragment = (ScanFragment) this.target;
                scanFragment.handleBackPress();
                return;
            case 3:
                FolderPopupFragment folderPopupFragment = (FolderPopupFragment) this.target;
                folderPopupFragment.dismissAnimated();
                return;
            case 4:
                NameInputDialog nameInputDialog = (NameInputDialog) this.target;
                Editable text = ((TextInputEditText) nameInputDialog.binding.editText).getText();
                // A null Editable leaves folderName null here, and the next step turns that into
                // an empty string before the i3.i.j0 check.
                String folderName = text != null ? i3.i.H0(text.toString()).toString() : null;
                if (folderName == null) {
                    folderName = "";
                }
                // When i3.i.j0 reports true, the click is ignored: no result is posted and the
                // dialog stays open.
                if (i3.i.j0(folderName)) {
                    return;
                }
                Bundle bundle = new Bundle();
                Bundle folderArguments = nameInputDialog.getArguments();
                // With no arguments bundle, the id sent is 0L, so the receiver still finds a
                // "folderId" key, holding 0.
                bundle.putLong("folderId", folderArguments != null ? folderArguments.getLong("folderId") : 0L);
                bundle.putString("name", folderName);
                // The result is posted under the key "rename_folder" with "folderId" and "name",
                // and W(false, false) is called only after that.
                FragmentKt.setFragmentResult(nameInputDialog, "rename_folder", bundle);
                nameInputDialog.W(false, false);
                return;
            case 5:
                LabeledNameDialog labeledNameDialog = (LabeledNameDialog) this.target;
                Editable text2 = ((TextInputEditText) labeledNameDialog.binding.editText).getText();
                String tileName = text2 != null ? i3.i.H0(text2.toString()).toString() : null;
                if (tileName == null) {
                    tileName = "";
                }
                if (i3.i.j0(tileName)) {
                    return;
                }
                Bundle bundle3 = new Bundle();
                Bundle tileArguments = labeledNameDialog.getArguments();
                // Mirrors variant 4, except that the id is read and sent as "tileId" under the
                // result key "rename_tile".
                bundle3.putLong("tileId", tileArguments != null ? tileArguments.getLong("tileId") : 0L);
                bundle3.putString("name", tileName);
                FragmentKt.setFragmentResult(labeledNameDialog, "rename_tile", bundle3);
                labeledNameDialog.W(false, false);
                return;
            case 6, 7, 8, 9: throw new UnsupportedOperationException(); // material internals: out of the build (leftout/)
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                ShareCastService shareCastService = ShareState.service;
                ShareStatus shareStatus = ShareState.sessionState;
                // Share data comes from static fields of ShareState, so the click acts on whatever
                // session was last stored there. With no session, or a location for which i3.i.j0
                // is true, it shows the toast instead of navigating.
                if (shareStatus == null || i3.i.j0(shareStatus.location)) {
                    Toast.makeText(mainActivity, 2131820920, 0).show();
                } else {
                    NavController navController = mainActivity.getNavController();
                    // If the activity returns no NavController, the click does nothing and shows
                    // no toast.
                    if (navController != null) {
                        Object result;
                        try {
                            // A local file goes to one destination under the key "uri" and
                            // anything else to another under "url"; both also carry the title and
                            // openShare set to true.
                            if (shareStatus.isLocalFile) {
                                navController.navigate(2131231073, BundleKt.bundleOf(new kotlin.Pair("uri", shareStatus.location), new kotlin.Pair("title", shareStatus.title), new kotlin.Pair("openShare", Boolean.TRUE)));
                            } else {
                                navController.navigate(2131230853, BundleKt.bundleOf(new kotlin.Pair("url", shareStatus.location), new kotlin.Pair("title", shareStatus.title), new kotlin.Pair("openShare", Boolean.TRUE)));
                            }
                            result = Unit.INSTANCE;
                        } catch (Throwable error) {
                            result = ResultKt.createFailure(error);
                        }
                        if (result instanceof kotlin.Result.Failure) {
                            Toast.makeText(mainActivity, 2131820920, 0).show();
                        }
                    }
                }
                return;
        }
    }
}
