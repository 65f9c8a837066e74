// Stand-in for the chameleon channel framework (not served): the framework's static face; holds the bound channel's id.
package prj.chameleon.channelapi;

/**
 * channelId stays null until SingleSDKChannelAPI.bind sets it.
 */
public class ChannelInterface {
    static String channelId;

    public static String getChannelID() {
        return channelId;
    }
}
