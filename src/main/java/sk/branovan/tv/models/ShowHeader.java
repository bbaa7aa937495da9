/*
 * A mutable holder for the title, schedule text and Show of a single-show wall's header tile. It
 * is filled through setters.
 */
package sk.branovan.tv.models;

/**
 * The header tile of a single-show wall.
 */
public class ShowHeader {
    private String title;
    private String schedule;
    /**
     * Null until setShow is called.
     */
    private Show show;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }
}
