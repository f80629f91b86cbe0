// Stand-in for the host platform: listens to uploads to and removals from an attachment panel.
package kd.bos.form.control.events;

public interface UploadListener {

    default void upload(UploadEvent evt) {
    }

    default void remove(UploadEvent evt) {
    }
}
