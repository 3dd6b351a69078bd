/*
 * Carries only an icon's name. create builds a new Icon with that name. update sets the name and
 * resets the icon's download state.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.entity.Icon;
import com.seltaren.eezyandroidlib.exception.PlatformException;

public class IconServerBean extends AbstractServerBean<Icon> {

    private String name;

    public IconServerBean() {
        super();
    }

    public IconServerBean(final Icon icon) throws PlatformException {
        super(icon);
    }

    @Override
    public void fill(Icon icon) throws PlatformException {
        this.name = icon.getName();
    }

    @Override
    public Icon create() throws PlatformException {
        Icon icon = new Icon();
        icon.setName(this.name);
        return icon;
    }

    /**
     * The download flag and date are cleared on every call, even when the name is unchanged, so
     * any update marks the stored icon as not downloaded.
     */
    @Override
    public Icon update(Icon icon) throws PlatformException {
        icon.setName(this.name);
        icon.setDownloaded(false);
        icon.setDownloadDate(null);
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
