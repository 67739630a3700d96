package com.dalrotor.storage;

//one row of the services table, as MySQLiteHelper reads and writes it.
public class Service {

    // the id is set only when the row is read back; addService leaves it to AUTOINCREMENT
    private int id;
    private String title;
    private String description;
    private String email;
    private String icon;
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Used by the database logs, e.g. "Service [id=1, title=Spa, ...]".
     */
    @Override
    public String toString() {
        return "Service [id=" + id + ", title=" + title + ", description=" + description
                + ", email=" + email + ", icon=" + icon + ", image=" + image + "]";
    }
}
