// Word page (Longman): a tap on an element with data-src-mp3 plays its audio, the saved copy when
// the page names one (phat_am_1 British, phat_am_2 American); images open through OK.CallImage.
function CallImage(url) {
    OK.CallImage(url);
}
document.addEventListener('click', function (e) {
    var el = e.target.closest('[data-src-mp3]');
    if (!el) return;
    var src = el.getAttribute('data-src-mp3');
    var saved = /ame|amex/.test(src) ? window.phat_am_2 : window.phat_am_1;
    new Audio(saved ? 'file://' + saved : src).play();
});
