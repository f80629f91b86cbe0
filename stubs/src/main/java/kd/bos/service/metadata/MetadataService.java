// Stand-in for the host platform: the service that hands out form metadata.
package kd.bos.service.metadata;

public interface MetadataService {
    /** The runtime metadata of a form, as JSON. */
    String loadClientFormMeta(String formId);
}
