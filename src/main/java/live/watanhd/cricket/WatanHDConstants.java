/*
 * Plain holder for one news story; WatanHDLastestNews fills these public string fields from the
 * top-level keys and the header, img and ximg objects of each story.
 */
package live.watanhd.cricket;

public class WatanHDConstants {

    public String id;

    public String news_id;

    public String location;
    public String news_datapath;
    public String hline;
    public String intro;
    public String news_date;

    public String src;

    public String isE;

    public String topic_name;

    public String author_name;

    public String relatedStoriesCount;

    public String ipath;
    public String iwth;
    public String iht;

    public String ximg_ipath;
    public String ximg_iwth;
    public String ximg_iht;


}
