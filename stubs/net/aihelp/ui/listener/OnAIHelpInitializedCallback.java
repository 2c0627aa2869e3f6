// Stand-in for AIHelp's initialization callback (outside support-chat service, not rebuilt here).
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
