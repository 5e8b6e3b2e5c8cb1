/*
 * Holds the title and int icon value of one navigation entry.
 */
package zallevex.map;

class NavItem
{
    String mTitle;
    int mIcon;

    public NavItem(String title, int icon)
    {
        mTitle = title;
        mIcon = icon;
    }
}
