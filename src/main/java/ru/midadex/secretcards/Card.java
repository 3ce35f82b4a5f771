/*
 * Holds one card's title, text, two date strings, photo list and tag list, and moves it between
 * components either as a Parcel or through Java serialization. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them. Equality and hashing use only the
 * title, content and two dates, so two cards that differ only in photos or tags count as equal.
 */
package ru.midadex.secretcards;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Card implements Parcelable, Serializable {
    /**
     * Android uses this to rebuild cards from a Parcel; it delegates to the private Parcel
     * constructor.
     */
    public static final Creator<Card> CREATOR = new CardCreator();
    /**
     * A fixed serial id keeps stored serialized cards readable after the class changes, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1420442877214859411L;
    private String content;
    private String dateCreation;
    private String dateModification;
    private ArrayList<String> photosList;
    private String title;
    private ArrayList<String> tagsList;

    static class CardCreator implements Creator<Card> {
        public Card createFromParcel(Parcel in) {
            return createCard(in);
        }

        public Card[] newArray(int size) {
            return newCardArray(size);
        }

        public Card createCard(Parcel in) {
            return new Card(in);
        }

        public Card[] newCardArray(int size) {
            return new Card[size];
        }
    }

    /**
     * Both lists are stored by reference, so later changes the caller makes to them show in the
     * card; nulls are stored as given.
     */
    public Card(String cardTitle, String cardContent, String dateCreationCard, String dateModificationCard, ArrayList<String> photos, ArrayList<String> whatCardTalksAbout) {
        this.title = cardTitle;
        this.content = cardContent;
        this.dateCreation = dateCreationCard;
        this.dateModification = dateModificationCard;
        this.photosList = photos;
        this.tagsList = whatCardTalksAbout;
    }

    /**
     * Reads title, content, creation date, modification date, photos and tags, matching
     * writeToParcel; changing one order without the other shifts every field.
     */
    private Card(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.dateCreation = in.readString();
        this.dateModification = in.readString();
        // ArrayList's class loader is enough here because writeList only wrote String elements.
        this.photosList = in.readArrayList(ArrayList.class.getClassLoader());
        this.tagsList = in.readArrayList(ArrayList.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.dateCreation);
        parcel.writeString(this.dateModification);
        parcel.writeList(this.photosList);
        parcel.writeList(this.tagsList);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateCreation() {
        return this.dateCreation;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public String getDateModification() {
        return this.dateModification;
    }

    public void setDateModification(String dateModification) {
        this.dateModification = dateModification;
    }

    public ArrayList<String> getPhotosList() {
        return this.photosList;
    }

    public void setPhotosList(ArrayList<String> photosList) {
        this.photosList = photosList;
    }

    public ArrayList<String> getTagsList() {
        return this.tagsList;
    }

    public void setTagsList(ArrayList<String> tagsList) {
        this.tagsList = tagsList;
    }

    /**
     * The lists are left out of the text, and null fields print as "null".
     */
    public String toString() {
        return this.title + " " + this.content + " " + this.dateCreation + " " + this.dateModification;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
    }

    /**
     * After default deserialization the tag list is made non-null; the photo list gets no such
     * fallback and can stay null.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        ensureTagsList();
    }

    // older serialized cards may lack the tags list
    private void ensureTagsList() {
        if (this.tagsList == null) {
            this.tagsList = new ArrayList<>(0);
        }
    }

    /**
     * Compares title, content, creation date and modification date in that order, treating two
     * nulls as equal and returning false at the first mismatch; photos and tags are ignored.
     */
    public boolean equals(Object o) {
        boolean equal = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Card card = (Card) o;
        if (this.title != null) {
            if (!this.title.equals(card.title)) {
                return false;
            }
        } else if (card.title != null) {
            return false;
        }
        if (this.content != null) {
            if (!this.content.equals(card.content)) {
                return false;
            }
        } else if (card.content != null) {
            return false;
        }
        if (this.dateCreation != null) {
            if (!this.dateCreation.equals(card.dateCreation)) {
                return false;
            }
        } else if (card.dateCreation != null) {
            return false;
        }
        if (this.dateModification != null) {
            // The last field sets the result directly instead of returning early.
            equal = this.dateModification.equals(card.dateModification);
        } else if (card.dateModification != null) {
            equal = false;
        }
        return equal;
    }

    /**
     * Combines the same four fields as equals with a factor of 31, null counting as 0. A card with
     * only title "a" (hash 97) gives 97*31=3007, then 3007*31=93217, then 93217*31=2889727, plus
     * 0.
     */
    public int hashCode() {
        int hashCode = (this.title != null ? this.title.hashCode() : 0) * 31;
        hashCode = (hashCode + (this.content != null ? this.content.hashCode() : 0)) * 31;
        hashCode = ((this.dateCreation != null ? this.dateCreation.hashCode() : 0) + hashCode) * 31;
        return hashCode + (this.dateModification != null ? this.dateModification.hashCode() : 0);
    }
}
