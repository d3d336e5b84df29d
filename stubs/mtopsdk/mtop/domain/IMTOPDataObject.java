package mtopsdk.mtop.domain;

import java.io.Serializable;

/** Stand-in for the gateway SDK's marker of request and response data objects. */
public interface IMTOPDataObject extends Serializable {
}
