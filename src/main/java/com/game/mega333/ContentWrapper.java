/*
 * Keeps one AnnouncementContent in a static field, so the second constructor replaces it for every
 * holder.
 */
package com.game.mega333;

import com.game.mega333.Announcement.AnnouncementContent;

public class ContentWrapper {
    public static AnnouncementContent annoContent;

    public ContentWrapper(){

    }

    public ContentWrapper(AnnouncementContent annoContent){
        ContentWrapper.annoContent = annoContent;
    }
}
