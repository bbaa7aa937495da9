/*
 * Holds one TV show's display data, most fields filled from JSON through the Gson @SerializedName
 * keys, plus a TelepatContext and a ShowStatus that nothing in this class derives from the other
 * fields. Apart from plain accessors, two getters reshape values on read: the name comes back
 * upper-cased, and a multi-day schedule has its Slovak day names shortened in place. As a ViewType
 * it reports view type 0 for every show.
 */
package sk.branovan.tv.models;

import com.google.gson.annotations.SerializedName;

import io.telepat.sdk.models.TelepatContext;

import java.util.HashMap;

import sk.branovan.tv.interfaces.ViewType;

public class Show extends BaseModel implements ViewType {
    /**
     * These values are only stored and returned here; no code in this class sets them from the raw
     * state string.
     */
    public enum ShowStatus {
        ShowIsLive,
        ShowIsDelayed,
        ShowIsNext,
        StatusIsDraft,
        StatusIsEnded,
        StatusIsNull
    }

    private TelepatContext edition;
    private ShowStatus showState;

    @SerializedName("identifier")
    private String identifier;
    @SerializedName("name")
    private String name;
    @SerializedName("primary_color")
    private String primaryColor;
    @SerializedName("secondary_color")
    private String secondaryColor;
    @SerializedName("background_image")
    private String backgroundImage;
    @SerializedName("logo")
    private String logo;
    @SerializedName("state")
    private String state;
    @SerializedName("schedule")
    private String schedule;
    /**
     * The map is stored and returned as the same instance, so changes made through the getter's
     * result show up in this show.
     */
    @SerializedName("_days_on_air")
    private HashMap<String, String> daysOnAir;
    @SerializedName("_starting_time")
    private String startingTime;
    private String checkin_url;

    public ShowStatus getShowState() {
        return showState;
    }

    public void setShowState(ShowStatus showState) {
        this.showState = showState;
    }

    public TelepatContext getEdition() {
        return edition;
    }

    public void setEdition(TelepatContext edition) {
        this.edition = edition;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Upper-cases on every read using the default locale, so the stored name keeps its original
     * case.
     */
    public String getName() {
        return name.toUpperCase();
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setStartingTime(String startingTime) {
        this.startingTime = startingTime;
    }

    public String getStartingTime() {
        return startingTime;
    }

    public void setDaysOnAir(HashMap<String, String> daysOnAir) {
        this.daysOnAir = daysOnAir;
    }

    public HashMap<String, String> getDaysOnAir() {
        return daysOnAir;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getSchedule() {
        // Day names are shortened only when the text lists several days, detected by a comma;
        // "Pondelok, Streda" becomes "Po, Str", while a lone "Pondelok" stays whole. The result is
        // written back to the field, so every later read returns the short form.
        if (schedule.contains(",")) {
            schedule = schedule.replace("Pondelok", "Po");
            schedule = schedule.replace("Utorok", "Ut");
            schedule = schedule.replace("Streda", "Str");
            schedule = schedule.replace("Štvrtok", "Štv");
            schedule = schedule.replace("Piatok", "Pia");
            schedule = schedule.replace("Sobota", "So");
            schedule = schedule.replace("Nedeľa", "Ne");
        }
        return schedule;
    }

    public void setCheckinUrl(String checkin_url) {
        this.checkin_url = checkin_url;
    }

    public String getCheckinUrl() {
        return checkin_url;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
