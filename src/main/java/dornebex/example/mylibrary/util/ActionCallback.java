package dornebex.example.mylibrary.util;

/**
 * What RegulateActivity reports to the app: its buttons and its pause/resume.
 */
public interface ActionCallback {
    void onConfirm();

    void onCancel();

    void onPause();

    void onResume();
}
