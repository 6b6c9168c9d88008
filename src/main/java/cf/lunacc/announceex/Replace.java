/*
 * Strips the & color codes &0 to &9 and &a to &f, plus &l, from text bound for the webhook, e.g.
 * "&aHi &lall" becomes "Hi all"; other & codes stay.
 */
package cf.lunacc.announceex;

public class Replace {
    //:::: FORMAT CONFIG COLOR CODES
    public static String rep(String text){
        //Removing Color Codes
        for (int digit = 0; digit <= 9; digit++) {
            text = (text).replace("&" + digit, "");
        }
        text = (text).replace("&a", "");
        text = (text).replace("&b", "");
        text = (text).replace("&c", "");
        text = (text).replace("&d", "");
        text = (text).replace("&e", "");
        text = (text).replace("&f", "");
        text = (text).replace("&l", "");
        return text;
    }
}
