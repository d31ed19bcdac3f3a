package app.legal;

/** Marker for the activity that can show the legal screens from the consent dialog (MainActivity). */
public interface LegalHost {
}
