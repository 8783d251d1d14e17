/**
 * Starts the updater by running one update pass through the shared SourceManager instance.
 */
public class UpdateRun {
    public static void main(String[] args) {
        SourceManager.getInstance().updateResource();
    }
}
