/*
 * Holds temporary storage credentials plus bucket and host; four of the credential properties can
 * be read publicly but set only within the module.
 */
package com.example.config.model

import java.io.Serializable

class GetAliTokenResult : Serializable {
    var accessKeyId: String? = null
        internal set
    var accessKeySecret: String? = null
        internal set
    var expiration: String? = null
        internal set
    /**
     * Defaults to -1 rather than null, so an unset value reads as -1.
     */
    var expirationTime:Long? = -1
    var ossBucket: String? = null
    var ossHostUrl: String? = null
    var securityToken: String? = null
        internal set
    /**
     * Includes only the security token, secret and key id; the expiration fields, bucket and host
     * are left out.
     */
    override fun toString(): String {
        return "GetAliTokenResult{ securityToken='" + securityToken + '\''.toString() +
                ", accessKeySecret='" + accessKeySecret + '\''.toString() +
                ", accessKeyId=" + accessKeyId +
                '}'.toString()
    }
}
