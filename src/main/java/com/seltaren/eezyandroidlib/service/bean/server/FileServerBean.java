package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

import java.util.Date;

/**
 * Files created on the tablet (photos, signatures), identified by the uuid and server id held in
 * the base class. The tablet is carried as its id. The local flags downloaded and updated are not
 * sent.
 */
public class FileServerBean extends AbstractCreatedOnTabletServerBean<File, FileDAO> {

    protected Date creationDate;

    private String name;
    private String hash;
    private String type;
    private String state;

    private Long tablet;

    public FileServerBean() {
        super();
    }

    public FileServerBean(final File entity) throws PlatformException {
        super(entity);
    }

    @Override
    protected File getEntity() {
        return new File();
    }

    @Override
    protected FileDAO getInstanceDao() {
        return FileDAO.getInstance();
    }

    @Override
    public void fill(File entity) throws PlatformException {
        // The base fill copies the server id and uuid first.
        super.fill(entity);
        creationDate = entity.getCreationDate();
        name = entity.getName();
        hash = entity.getHash();
        type = entity.getType();
        state = entity.getState();
        if (entity.getTablet() != null) {
            tablet = entity.getTablet().getId();
        }
    }

    @Override
    public File create() throws PlatformException {
        // The base create supplies a new File with server id and uuid already set.
        File file = super.create();
        if (creationDate != null) {
            file.setCreationDate(creationDate);
        }
        file.setName(name);
        file.setHash(hash);
        file.setType(type);
        file.setState(state);

        // tablet_id is NOT NULL: an unknown tablet id throws IllegalArgumentException. A
        // DatabaseException is logged and rethrown as IllegalStateException.
        try {
            Tablet tt = TabletDAO.getInstance().findById(tablet);
            if (tt != null) {
                file.setTablet(tt);
            } else {
                throw new IllegalArgumentException("Tablet with id " + tablet + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Tablet with id " + tablet + " could not be read.", e);
        }
        return file;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getTablet() {
        return tablet;
    }

    public void setTablet(Long tablet) {
        this.tablet = tablet;
    }
}
