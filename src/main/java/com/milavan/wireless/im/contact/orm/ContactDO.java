/*
 * Persistence form of a Contact that adds the row id ContactDAO uses as its primary key.
 */
package com.milavan.wireless.im.contact.orm;

import com.milavan.wireless.im.contact.Contact;

public class ContactDO extends Contact {

    private Long id;

    /**
     * Copies all ten non-id fields that ContactDAO persists and leaves id null, so SQLite or the
     * UNIQUE cnUserId decides which row is written; the source contact is only read.
     */
    static ContactDO create(Contact contact) {
        ContactDO contractDO = new ContactDO();

        contractDO.setCnUserId(contact.getCnUserId());
        contractDO.setEmail(contact.getEmail());
        contractDO.setLocation(contact.getLocation());
        contractDO.setMobile(contact.getMobile());
        contractDO.setName(contact.getName());
        contractDO.setNick(contact.getNick());
        contractDO.setIsStar(contact.isStar());
        contractDO.setTags(contact.getTags());

        contractDO.setTbUserId(contact.getTbUserId());
        contractDO.setStatus(contact.getStatus());

        return contractDO;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
