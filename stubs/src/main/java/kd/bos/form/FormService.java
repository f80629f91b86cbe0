// Stand-in for the host platform: the form service that runs client actions (a JSON batch)
// against a page and answers with the client's JSON reply.
package kd.bos.form;

public interface FormService {

    String batchInvokeAction(String pageId, String params);
}
