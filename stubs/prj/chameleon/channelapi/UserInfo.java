// Stand-in for the chameleon channel framework (not served): the signed-in channel user.
package prj.chameleon.channelapi;

public class UserInfo {
    public String uid;
    public String name;
    public String sessionID;
}
