// Stand-in for the host platform: the channel through which a view sends actions to the client.
package kd.bos.form;

public interface IClientViewProxy {

    void addAction(String actionName, Object param);
}
