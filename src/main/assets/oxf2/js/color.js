// Home page: headings and links take the theme colour that the page sets in color_begin.
document.addEventListener('DOMContentLoaded', function () {
    var items = document.querySelectorAll('h2, h3, a');
    for (var i = 0; i < items.length; i++) items[i].style.color = color_begin;
});
