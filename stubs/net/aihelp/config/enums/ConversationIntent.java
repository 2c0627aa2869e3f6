// Stand-in for AIHelp's conversation entry point (outside support-chat service, not rebuilt here).
package net.aihelp.config.enums;

public enum ConversationIntent {
    HUMAN_SUPPORT
}
