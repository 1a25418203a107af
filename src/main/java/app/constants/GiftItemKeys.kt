/*
 * String identifiers for gift items, from small gifts to luxury items and shows; instance returns
 * this same object.
 */
package app.constants

object GiftItemKeys {
    val instance: GiftItemKeys get() = this

    /**
     * From shoes through cannon, each value is the lowercase property name.
     */
    val shoes            = "shoes"
    val ball             = "ball"
    val flower           = "flower"
    val ring             = "ring"
    val castle           = "castle"
    val villa            = "villa"
    val yacht            = "yacht"
    val ferrari          = "ferrari"
    val plane            = "plane"
    val crown            = "crown"
    val handbag          = "handbag"
    val banana           = "banana"
    val cannon           = "cannon"
    /**
     * From here on, values start with a capital letter, as in GoldLamp, while the property names
     * start in lowercase. Code that builds or compares these keys must use the exact value, case
     * included. The three lamp gifts differ only by their Gold, Silver or Copper prefix.
     */
    val goldLamp         = "GoldLamp"
    val silverLamp       = "SilverLamp"
    val copperLamp       = "CopperLamp"
    val smallFlower      = "SmallFlower"
    val lollipop         = "Lollipop"
    val littleBear       = "LittleBear"
    val cheerBeer        = "CheerBeer"
    val rolex            = "Rolex"
    val windChime        = "WindChime"
    val meteorShower     = "MeteorShower"
    val ferrisWheel      = "FerrisWheel"
    val wishingBottle    = "WishingBottle"
    val fireWorks        = "FireWorks"
    val donut            = "Donut"
    val octaveBox        = "OctaveBox"
    val kiss             = "Kiss"
    val undress          = "Undress"
    val secretShow       = "SecretShow"
    val shower           = "Shower"
    val danceShow        = "DanceShow"

}
