package sk.branovan.tv.interfaces;

/**
 * Share orchestrator listener
 */
public interface ShareOrchestratorListener{

    /**
     * Invoked when the share orchestrator starts taking the screenshot
     */
    void onShareStarted();

    /**
     * Invoked when the share process is completed
     */
    void onShareCompleted();
}
