// Out of the build: variants 6-9 (and their imports) need material 1.11.0 internals (MaterialDatePicker's l_2; the package-private ClearText/DropdownMenu/PasswordToggle EndIconDelegates, private fields); nothing constructs these variants.
import com.google.android.material.datepicker.l_2;

import l2.c_2;
import l2.h_2;
import l2.t_2;

            case 6:
                l_2 pickerPart = (l_2) this.target;
                pickerPart.b0();
                throw null;
            case 7:
                c_2 clearTextDelegate = (c_2) this.target;
                /**
                 * Clearing happens only when the delegate has an edit text. If that edit text
                 * returns null text, the clear is skipped but q() still runs.
                 */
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
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentView = passwordToggle.f;
                    // Each click flips the transformation: an existing password transformation is
                    // removed, and any other transformation, or none, is replaced by the password
                    // one.
                    if (currentView == null || !(currentView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggle.f.setTransformationMethod(null);
                    }
                    // The cursor position captured before the switch is put back only when it is 0
                    // or more, and q() then runs.
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    passwordToggle.q();
                    return;
                }
                return;
