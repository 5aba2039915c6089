package model

/** Extras a driver's vehicle can offer; labels come from format.OptionLabels. */
enum class VehicleOption { AIR_CONDITIONING, CHILD_SEAT, PET_FRIENDLY, WHEELCHAIR }
