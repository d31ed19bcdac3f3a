// Out of the build: the default mode copies appcompat SearchView's internal text watcher (SearchView.onTextChanged) and needs its private/package-private members e0, M0, x(), K0, D0, j0, l0, t(), w(), z0, L0; SearchView already does this itself.
import widget.QueryTextListener;

                SearchView searchView = (SearchView) this.target;
                Editable editableText = searchView.e0.getText();
                searchView.M0 = editableText;
                boolean isEmpty = TextUtils.isEmpty(editableText);
                searchView.x(!isEmpty);
                int visibility = 8;
                if (searchView.K0 && !searchView.D0 && isEmpty) {
                    searchView.j0.setVisibility(8);
                    visibility = 0;
                }
                searchView.l0.setVisibility(visibility);
                searchView.t();
                searchView.w();
                if (searchView.z0 != null && !TextUtils.equals(s, searchView.L0)) {
                    QueryTextListener listener = searchView.z0;
                    String string = s.toString();
                    TileViewModel tileViewModel = ((TilesFragmentRef) listener).fragment.getViewModel();
                    if (string == null) {
                        string = "";
                    }
                    tileViewModel.searchQuery.setValue(string);
                }
                searchView.L0 = s.toString();
