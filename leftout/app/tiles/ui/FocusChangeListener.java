// Out of the build: imports of kinds 1 and 2 below; inputs.SwitchPresenter and inputs.CheckablePresenter copy material's package-private EndIconDelegates (no public member plays them).
import inputs.CheckablePresenter;
import inputs.SwitchPresenter;

// Out of the build: FocusChangeListener.onFocusChange kinds 1 and 2 (case 1 and the default body); they need material's package-private EndIconDelegates, and nothing constructs those kinds (TileSuggestionLoader.kt uses kind 0 only).
            case 1:
                SwitchPresenter presenter = (SwitchPresenter) this.target;
                presenter.updateIcon(presenter.shouldShowIcon());
                return;
            // refreshState sees the new focus first. On losing focus the item is then unchecked
            // and stateDirty cleared.
            default:
                CheckablePresenter checkable = (CheckablePresenter) this.target;
                checkable.hasFocus = hasFocus;
                checkable.refreshState();
                if (!hasFocus) {
                    checkable.setChecked(false);
                    checkable.stateDirty = false;
                    return;
                }
                return;
