// Out of the build: TilesScrollListener.onScrolled kinds other than 0 (the default body); it writes the private fields of recyclerview's package-private FastScroller (R0.t_2), and nothing constructs those kinds (TilesFragment uses kind 0).
            default:
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                R0.t_2 scroller = (R0.t_2) this.fragment;
                int computeVerticalScrollRange = scroller.s.computeVerticalScrollRange();
                int i3 = scroller.r;
                int i4 = scroller.a;
                boolean z = false;
                /**
                 * scroller.t becomes true only when the vertical range exceeds scroller.r and
                 * scroller.r is at least scroller.a; the horizontal check below repeats this with
                 * scroller.q and stores the result in scroller.u.
                 */
                scroller.t = computeVerticalScrollRange - i3 > 0 && i3 >= i4;
                int computeHorizontalScrollRange = scroller.s.computeHorizontalScrollRange();
                int i5 = scroller.q;
                if (computeHorizontalScrollRange - i5 > 0 && i5 >= i4) {
                    z = true;
                }
                scroller.u = z;
                boolean z2 = scroller.t;
                /**
                 * When neither axis qualifies, j(0) is called only if v is not already 0, so
                 * repeated scroll events do not repeat the call.
                 */
                if (!z2 && !z) {
                    if (scroller.v != 0) {
                        scroller.j(0);
                        return;
                    }
                    return;
                }
                if (z2) {
                    float f = (float) i3;
                    // Worked example: r 400, range 1600 and offset 200 give l = (200 + 200) * 400
                    // / 1600 = 100 and k = min(400, 160000 / 1600) = 100.
                    scroller.l = (int) (((((float) computeVerticalScrollOffset) + (f / 2.0f)) * f) / ((float) computeVerticalScrollRange));
                    scroller.k = Math.min(i3, (i3 * i3) / computeVerticalScrollRange);
                }
                if (scroller.u) {
                    float f2 = (float) i5;
                    scroller.o = (int) (((((float) computeHorizontalScrollOffset) + (f2 / 2.0f)) * f2) / ((float) computeHorizontalScrollRange));
                    scroller.n = Math.min(i5, (i5 * i5) / computeHorizontalScrollRange);
                }
                int i6 = scroller.v;
                /**
                 * Only a v of 0 or 1 leads to j(1); any other v is left as it is.
                 */
                if (i6 == 0 || i6 == 1) {
                    scroller.j(1);
                    return;
                }
                return;
