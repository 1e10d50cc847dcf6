/*
 * Builds a fixed-width side menu of four image labels stacked top to bottom, with heights taken
 * from the configuration, and then draws the background and selector below them. The last three
 * items carry numbered tooltips and are registered in groups 0 to 2. The first item has no
 * on-image and joins no group.
 */
package welroren.secsignersigg;

class NavigationPanel extends CardReaderSelectPanel
{
    private IconLabel menuItem1;
    private IconLabel menuItem2;
    private IconLabel menuItem3;
    private IconLabel menuItem4;

    protected NavigationPanel(boolean borderLess)
    {
        super(borderLess, 0, false, false);
    }

    public void buildLayout()
    {
        super.buildLayout();

        super.setLayout(null);
        // The height follows the process manager's height but never drops below 450: 400 gives
        // 450, 600 gives 600.
        super.setSize(206, Math.max(getProcessMgr().getHeight(), 450));
        Configuration settings = getProcessMgr().getSettings().getConfig();
        ComponentFactory compFactory =
            getProcessMgr().getSettings().getCardReaderInfo();

        int y = 0;
        int heightMenuItem1 = settings.getSelectVerifyHeight0();
        String tooltip = getMessage(91000051);
        menuItem1 =
            compFactory.createLabelOrFallback(
                "gfx/n_ver_1_off.gif",
                null,
                null,
                0,
                tooltip,
                166,
                heightMenuItem1);
        menuItem1.setBounds(0, y, 166, heightMenuItem1);
        menuPanel.add(menuItem1);

        // Each item starts where the previous one ends. With heights 40, 30, 30 and 30 the items
        // sit at y 0, 40, 70 and 100, and backgroundOffset becomes 130.
        y = y + heightMenuItem1;
        int heightMenuItem2 = settings.getSelectVerifyHeight1();
        tooltip = "1." + getMessage(91000052);
        menuItem2 =
            compFactory.createLabelOrFallback(
                "gfx/n_ver_2_off.gif",
                "gfx/n_ver_2_on.gif",
                null,
                1,
                tooltip,
                166,
                heightMenuItem2);
        menuItem2.setBounds(0, y, 166, heightMenuItem2);
        menuPanel.add(menuItem2);

        y = y + heightMenuItem2;
        int heightMenuItem3 = settings.getSelectVerifyHeight2();
        tooltip = "2." + getMessage(91000053);
        menuItem3 =
            compFactory.createLabelOrFallback(
                "gfx/n_ver_3_off.gif",
                "gfx/n_ver_3_on.gif",
                null,
                1,
                tooltip,
                166,
                heightMenuItem3);
        menuItem3.setBounds(0, y, 166, heightMenuItem3);
        menuPanel.add(menuItem3);

        y = y + heightMenuItem3;
        int heightMenuItem4 = settings.getSelectVerifyHeight3();
        tooltip = "3." + getMessage(91000054);
        menuItem4 =
            compFactory.createLabelOrFallback(
                "gfx/n_ver_4_off.gif",
                "gfx/n_ver_4_on.gif",
                null,
                2,
                tooltip,
                166,
                heightMenuItem4);
        menuItem4.setBounds(0, y, 166, heightMenuItem4);
        menuPanel.add(menuItem4);

        y = y + heightMenuItem4;
        int selectionOffset;
        // selectionOffset is the process height minus 186; for a height of 600 that is 414.
        int heightBg = getProcessMgr().getHeight() - 196;
        selectionOffset = heightBg + 10;
        backgroundOffset = y;
        fillBackgroundAndSelector(selectionOffset, backgroundOffset, true);

        addToGroup(0, menuItem2);
        addToGroup(1, menuItem3);
        addToGroup(2, menuItem4);
    }
}
