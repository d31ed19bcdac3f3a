package app.legal;

import M0.A_2;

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
import com.google.android.material.datepicker.l_2;
import com.google.android.material.textfield.TextInputEditText;

import l2.c_2;
import l2.h_2;
import l2.t_2;

/**
 * One click listener shared by several screens. The variant picks the handler, and the target must
 * be the type that handler casts to, or onClick throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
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
                D.e_2.j(aboutFragment).p();
                return;
            case 1:
                LegalFragment legalFragment = (LegalFragment) this.target;
                D.e_2.j(legalFragment).p();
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
                Editable text = ((TextInputEditText) nameInputDialog.binding.nameInput).getText();
                // A null Editable is treated as an empty name, so the j0 check below covers both
                // cases.
                String folderName = text != null ? i3.i.H0(text.toString()).toString() : null;
                if (folderName == null) {
                    folderName = "";
                }
                // When j0 holds for the name, the click is ignored and the dialog stays open for
                // more editing.
                if (i3.i.j0(folderName)) {
                    return;
                }
                Bundle bundle = new Bundle();
                Bundle folderArguments = nameInputDialog.R;
                // Without arguments the result carries folder id 0. Listeners of "rename_folder"
                // receive whatever id is set here.
                bundle.putLong("folderId", folderArguments != null ? folderArguments.getLong("folderId") : 0L);
                bundle.putString("name", folderName);
                A3.m_2.g0(nameInputDialog, "rename_folder", bundle);
                nameInputDialog.W(false, false);
                return;
            case 5:
                LabeledNameDialog labeledNameDialog = (LabeledNameDialog) this.target;
                Editable text2 = ((TextInputEditText) labeledNameDialog.binding.nameInput).getText();
                String tileName = text2 != null ? i3.i.H0(text2.toString()).toString() : null;
                if (tileName == null) {
                    tileName = "";
                }
                if (i3.i.j0(tileName)) {
                    return;
                }
                Bundle bundle3 = new Bundle();
                Bundle tileArguments = labeledNameDialog.R;
                // Same rules as the folder rename: tile id 0 when the dialog has no arguments, and
                // the result is keyed "rename_tile".
                bundle3.putLong("tileId", tileArguments != null ? tileArguments.getLong("tileId") : 0L);
                bundle3.putString("name", tileName);
                A3.m_2.g0(labeledNameDialog, "rename_tile", bundle3);
                labeledNameDialog.W(false, false);
                return;
            case 6:
                l_2 pickerPart = (l_2) this.target;
                pickerPart.b0();
                throw null;
            case 7:
                c_2 clearTextDelegate = (c_2) this.target;
                // With no i_2 view there is nothing to clear, and q() is not called either.
                if (clearTextDelegate.i_2 != null) {
                    Editable text3 = clearTextDelegate.i_2.getText();
                    if (text3 != null) {
                        text3.clear();
                    }
                    clearTextDelegate.q();
                    return;
                }
                return;
            case 8:
                ((h_2) this.target).u();
                return;
            case 9:
                t_2 passwordToggle = (t_2) this.target;
                TextView textView = passwordToggle.f;
                if (textView != null) {
                    // The selection end is read before the transformation changes, because setting
                    // a transformation method resets the cursor. It is restored below.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentView = passwordToggle.f;
                    // Hidden text becomes visible. Anything else, including no transformation at
                    // all, becomes hidden.
                    if (currentView == null || !(currentView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggle.f.setTransformationMethod(null);
                    }
                    // getSelectionEnd returns -1 when there is no selection, and setSelection(-1)
                    // would throw.
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    passwordToggle.q();
                    return;
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                ShareCastService shareCastService = ShareState.service;
                ShareStatus shareStatus = ShareState.sessionState;
                // With no session status, or when j0 holds for its location, only the toast is
                // shown and nothing opens.
                if (shareStatus == null || i3.i.j0(shareStatus.location)) {
                    Toast.makeText(mainActivity, 2131820920, 0).show();
                } else {
                    A_2 navController = mainActivity.getNavController();
                    // With no nav controller the click does nothing, not even the toast.
                    if (navController != null) {
                        Object result;
                        try {
                            // Local files are passed as "uri" and remote sources as "url". Both
                            // destinations get the title and openShare = true.
                            if (shareStatus.isLocalFile) {
                                navController.m(2131231073, A3.d_2.k(new kotlin.Pair("uri", shareStatus.location), new kotlin.Pair("title", shareStatus.title), new kotlin.Pair("openShare", Boolean.TRUE)));
                            } else {
                                navController.m(2131230853, A3.d_2.k(new kotlin.Pair("url", shareStatus.location), new kotlin.Pair("title", shareStatus.title), new kotlin.Pair("openShare", Boolean.TRUE)));
                            }
                            result = N2.j.a;
                        } catch (Throwable error) {
                            result = A3.d_2.r(error);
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
