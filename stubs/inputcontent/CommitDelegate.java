// Stand-in for AndroidX core's InputConnectionCompat.OnCommitContentListener: the listener that a
// ContentCommitConnection hands committed content to.
package inputcontent;

public interface CommitDelegate {
}
