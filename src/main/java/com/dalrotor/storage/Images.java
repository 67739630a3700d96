package com.dalrotor.storage;

//one row of the images table: an image url and the local path it was saved to.
public class Images {

    // the id is set only when the row is read back; addImage leaves it to AUTOINCREMENT
    private int id;
    private String url;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Used by the database logs, e.g. "Images [id=1, url=http://..., path=/data/...]".
     */
    @Override
    public String toString() {
        return "Images [id=" + id + ", url=" + url + ", path=" + path + "]";
    }
}
