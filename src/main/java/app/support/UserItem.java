package app.support;

/**
 * One member, talk post or gift row. Unset strings stay "", so the rows can compare them safely.
 */
public final class UserItem {
    public String userSno = "";
    public String nickname = "";
    public String gender = "";
    public String age = "";
    public String distance = "";
    public String profileThumbUrl = "";
    public String profilePhotoUrl = "";
    public String intro = "";
    public String badge = "";
    public String message = "";
    public String timeText = "";
    public String talkThumbUrl = "";
    public String talkPhotoUrl = "";
    public String talkDistance = "";
    public String noticeYn = "";
    public String adImageUrl = "";
    public String adTitle = "";
    public String adContent = "";
    public String linkTarget = "";
    /**
     * point is 0 until set. No field here is ever null.
     */
    public int point;
}
