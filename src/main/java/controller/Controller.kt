package controller

/** Screen type arguments (plain declarations). */
interface Controller {
    interface Parent<T>
}

interface SelectionController
