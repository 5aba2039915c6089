package model

/** Screen type argument (plain declaration). */
interface Model
