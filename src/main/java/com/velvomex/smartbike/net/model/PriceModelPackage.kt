/*
 * Links template and model identifiers to a non-null list of PricePackageItem options.
 */
package com.velvomex.smartbike.net.model

data class PriceModelPackage (
    val priceTemplateId : String,
    val modelId: String,
    val modelName: String,
    val prices: List<PricePackageItem>
)
