package gson.config.bean.local;

/**
 * The A/B test tags of one rotation (rotaId), sent along with that rotation's reports.
 */
public class AdzTag {
    /**
     * Matches a rotation's rotaId; the two strings are the tag values reported with it.
     */
    public int rotaId;
    public String rotaTest;
    public String groupTest;

    public String getRotaTest() {
        return rotaTest;
    }

    public String getGroupTest() {
        return groupTest;
    }
}
