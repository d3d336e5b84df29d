package com.milavan.component.bean.sub.assist;

/**
 * Extra information the server sends with the assistant's prompts; no field of it is read yet.
 */
public class AssistPromptExtra {
}
