// Out of the build: mode != 0 copies material's DropdownMenuEndIconDelegate touch handler (package-private class and fields); nothing constructs that mode.
import presenter.CheckablePresenter;

                CheckablePresenter checkablePresenter = (CheckablePresenter) this.target;
                if (event.getAction() != 1) {
                    return false;
                }
                long elapsed = System.currentTimeMillis() - checkablePresenter.lastTapTime;
                if (elapsed < 0 || elapsed > 300) {
                    checkablePresenter.repeatTap = false;
                }
                checkablePresenter.onTap();
                checkablePresenter.repeatTap = true;
                checkablePresenter.lastTapTime = System.currentTimeMillis();
                return false;
