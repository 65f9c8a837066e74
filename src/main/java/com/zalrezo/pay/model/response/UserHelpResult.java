/*
 * Read-only bean for one help entry, filled by Jackson through @JsonProperty on its private
 * fields.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一条帮助信息：标题和内容
 */
public class UserHelpResult {
    @JsonProperty
    private String title;
    @JsonProperty
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
