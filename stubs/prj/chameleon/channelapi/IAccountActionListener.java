// Stand-in for the chameleon channel framework (not served): told when the channel signs the player out.
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
