// Stand-in for the host platform: an attachment panel. It keeps the attachments it shows (maps
// with "uid", "name", "url", ...): those bound by the page plus those the user uploads, less
// those the user removes; uploads and removals call its upload listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;

public class AttachmentPanel extends Control {

    private final List<UploadListener> uploadListeners = listeners();
    private final List<Map<String, Object>> attachments = new ArrayList<>();

    public void addUploadListener(UploadListener listener) {
        if (!uploadListeners.contains(listener)) {
            uploadListeners.add(listener);
        }
    }

    /** Shows these attachments instead of the ones shown. */
    public void bindData(List<Map<String, Object>> data) {
        attachments.clear();
        if (data != null) {
            attachments.addAll(data);
        }
    }

    /** The attachments shown, oldest first. */
    public List<Map<String, Object>> getAttachmentData() {
        return new ArrayList<>(attachments);
    }

    /** The user uploads files (each a map with "uid", "name", "url", ...). */
    @SafeVarargs
    public final void upload(Map<String, Object>... files) {
        attachments.addAll(List.of(files));
        UploadEvent event = new UploadEvent(this, files);
        raise(uploadListeners, listener -> listener.upload(event));
    }

    /** The user removes the attachment with this uid. */
    public void remove(String uid) {
        Map<String, Object> removed = attachments.stream().filter(file -> Objects.equals(uid, file.get("uid")))
            .findFirst().orElse(null);
        if (removed == null) {
            return;
        }
        attachments.remove(removed);
        UploadEvent event = new UploadEvent(this, new Object[] {removed});
        raise(uploadListeners, listener -> listener.remove(event));
    }
}
