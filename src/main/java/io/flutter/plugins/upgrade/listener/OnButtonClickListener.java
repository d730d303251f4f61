package io.flutter.plugins.upgrade.listener;

/**
 * Told which button of the update dialog was tapped.
 */
public interface OnButtonClickListener {
    /**
     * id 1 is cancel (or exit in a forced update), 0 is update.
     */
    void onButtonClick(int id, boolean isForceUpdate);
}
