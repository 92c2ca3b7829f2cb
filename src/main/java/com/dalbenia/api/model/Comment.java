package com.dalbenia.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.annotations.SerializedName;

/** One comment on a work or notice, as the server's "Comments" rows hold it; its replies come as the raw "Reply" array. */
public class Comment {
    @SerializedName("CommentId")
    private String commentId;
    @SerializedName("CommentText")
    private String commentText;
    @SerializedName("CommentDate")
    private String commentDate;
    @SerializedName("UserDetails")
    private UserDetails userDetails;
    /** The "Reply" array as JSON text, set by the screen after parsing. */
    private transient String reply;

    /** Who wrote the comment. */
    public static class UserDetails {
        @SerializedName("Name")
        private String name;
        @SerializedName("PhotoPath")
        private String photoPath;

        public String getName() {
            return name;
        }

        /** The photo's address on the school server, or "" when the user has none. */
        public String getPhotoPath(Context context) {
            return TextUtils.isEmpty(photoPath) ? "" : SessionUtils.getBaseUrl(context) + photoPath;
        }
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
